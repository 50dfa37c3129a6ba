/*
 * Supplies the pages of a two-tab pager. Position 0 builds an IrRemoteFragment and position 1 an
 * IrRemoteFragment2, each a new instance per call, and the page count is the value given to the
 * constructor.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.viore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViorePagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager; positions 2 and up fall through to null, so the count
     * given should not exceed 2.
     */
    int count;

    public ViorePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                IrRemoteFragment tab1 = new IrRemoteFragment();
                return tab1;
            case 1:
                IrRemoteFragment2 tab2 = new IrRemoteFragment2();
                return tab2;
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
