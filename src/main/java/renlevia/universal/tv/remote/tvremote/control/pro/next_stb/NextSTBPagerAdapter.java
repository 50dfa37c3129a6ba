package renlevia.universal.tv.remote.tvremote.control.pro.next_stb;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies one remote page per tab, in tab order. Positions 0 to 2 have fragments; the
 * page count comes from the tab count.
 */
public class NextSTBPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public NextSTBPagerAdapter(FragmentManager fm, int pageCount) {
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
                return new RemoteControlFragment();
            case 2:
                return new IrRemoteFragment2();
            default:
                return null;
        }
    }
}
