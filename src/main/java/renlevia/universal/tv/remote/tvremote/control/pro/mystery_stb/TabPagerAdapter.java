/*
 * Supplies a ViewPager with fragments by position: position 0 gets a new IrRemoteFragment2 and
 * position 1 a new IrRemoteFragment, and the page count is whatever the constructor received.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count reported to the pager; getItem builds fragments only for positions 0 and 1
     * and returns null for any other position.
     */
    int count;
    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public int getCount() {

        return count;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){

            case 0:

                IrRemoteFragment2 tab1 = new IrRemoteFragment2();
                return tab1;

            case 1:
                IrRemoteFragment tab2 = new IrRemoteFragment();
                return tab2;

            default:
                return null;

        }
    }
}
