/*
 * Supplies the remote's pages to a pager, creating a new IrRemoteFragment for position 0 and a new
 * IrRemoteFragment2 for position 1 each time the pager asks.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.skyworth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter{

    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IrRemoteFragment();

            case 1:
                return new IrRemoteFragment2();

        }
        // Reached for any position other than 0 or 1, which a pageCount above 2 could request.
        return null;
    }
}
