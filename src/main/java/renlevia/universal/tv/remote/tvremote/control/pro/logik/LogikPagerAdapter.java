/*
 * Maps pager positions to this brand's remote-page fragments: the pager reads the page count
 * passed in at construction, then asks for a fragment per position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies one remote page per tab, in tab order. Positions 0 to 5 have fragments; the
 * page count comes from the tab count.
 */
public class LogikPagerAdapter extends FragmentPagerAdapter {

    /**
     * Set once in the constructor and returned unchanged by getCount, so the pager requests
     * positions 0 to pageCount minus 1.
     */
    int pageCount;

    public LogikPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each case builds a fresh instance.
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
                return new RemoteControlFragment();
            default:
                return null;
        }
    }
}
