/*
 * Gives the pager host a fixed page count and creates the remote fragments by position:
 * IrRemoteFragment at 0 and RemoteControlFragment at 1.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.grundig;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter {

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
        // Any position other than 0 or 1 yields null, so pageCount must stay at 2 or below.
        switch(position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new RemoteControlFragment();
            default:
                return null;
        }
    }
}
