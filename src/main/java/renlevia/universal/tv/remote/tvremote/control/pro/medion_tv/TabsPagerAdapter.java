package renlevia.universal.tv.remote.tvremote.control.pro.medion_tv;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies one remote page per tab, in tab order. Positions 0 to 2 have fragments; the
 * page count comes from the tab count.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public TabsPagerAdapter(FragmentManager fm, int pageCount) {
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
                return new MedionRemoteFragment();
            case 2:
                return new TvRemoteFragment();
            default:
                return null;
        }
    }
}
