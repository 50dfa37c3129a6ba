/*
 * Creates a new fragment for each Atlanta pager position, the three IR remotes and then
 * RemoteControlFragment at position 3.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Builds the fragment for each Atlanta tab position, in the order of the tabs.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's page count, which getCount returns unchanged. Any count above four would send
     * positions beyond 3 to the null return.
     */
    int pageCount;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {

            case 0:
                return new IrRemoteFragment();
            case 1:
                return new IrRemoteFragment2();
            case 2:
                return new IrRemoteFragment3();
            case 3:
                return new RemoteControlFragment();

        }

        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
