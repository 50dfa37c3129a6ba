package renlevia.universal.tv.remote.tvremote.control.pro.magnavox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies one remote page per tab, in tab order. Positions 0 to 3 have fragments; the
 * page count comes from the tab count.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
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
                return new IrRemoteFragment4();
            default:
                return null;
        }
    }
}
