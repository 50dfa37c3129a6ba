/*
 * Supplies the pages for the tabbed remote screen: position 0 builds a RemoteControlFragment and
 * position 1 builds an IrRemoteFragment. The page count comes from the caller.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.loewe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LoeweTabPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public LoeweTabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                RemoteControlFragment tab1 = new RemoteControlFragment();
                return tab1;
            case 1:
                IrRemoteFragment tab2 = new IrRemoteFragment();
                return tab2;

        }
        // Only positions 0 and 1 have a page. The activity passes a count of 2, so it never
        // requests another position.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


}
