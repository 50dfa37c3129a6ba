/*
 * Maps the three Philco remote pages to pager positions 0 to 2; the pager asks getCount for its
 * size and getItem for each page it needs.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.philco;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per tab of PhilcoTV_Models, in the order its tabs are added.
 */
public class PhilcoPagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    public PhilcoPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each case creates a fresh instance.
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new PhilcoRemoteFragment();
            case 2:
                return new PhilcoRemoteFragment2();
            default:
                return null;
        }
    }
}
