package renlevia.universal.tv.remote.tvremote.control.pro.nec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies one remote page per tab, in tab order. Positions 0 to 4 have fragments; the
 * page count comes from the tab count.
 */
public class NecTabPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public NecTabPagerAdapter(FragmentManager fm, int pageCount) {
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
            case 2:
                return new IrRemoteFragment3();
            case 3:
                return new PowerOnOffFragment();
            case 4:
                return new PowerOnOffFragment2();
            default:
                return null;
        }
    }
}
