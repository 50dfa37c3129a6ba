/*
 * Feeds the Pioneer remote pages to a ViewPager, six positions in all: five IR pages at 0 to 4 and
 * TvRemoteFragment at 5. The count comes from the caller, not from the switch.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per tab of PioneerTV_Models, in the order its tabs are added.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must be no more than six, since positions 6 and up fall to the null default.
     */
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new IrRemoteFragment2();
            case 2:
                return new IrRemoteFragment3();
            case 3:
                return new IrRemoteFragment4();
            case 4:
                return new IrRemoteFragment5();
            case 5:
                return new TvRemoteFragment();
            default:
                return null;
        }
    }
}
