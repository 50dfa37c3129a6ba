/*
 * Supplies the pager's fragments: position 0 gets a ThomsonRemoteFragment and position 1 an
 * IrRemoteFragment. The page count is whatever the caller passes in.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.thomson;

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
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:

                return new ThomsonRemoteFragment();

            case 1:

                return new IrRemoteFragment();

                default:

                    // Any position other than 0 or 1 gets null, which a pageCount above 2 would
                    // reach.
                    return null;
        }




    }

}
