/*
 * Supplies the view pager with a fixed number of pages, building a new IrRemoteFragment for
 * position 0 and a new IrRemoteFragment2 for position 1.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.aiwa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AiwaPagerAdapter extends FragmentPagerAdapter {
    /**
     * Set once by the constructor and returned unchanged by getCount.
     */
    int pageCount;

    public AiwaPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new IrRemoteFragment();
        }
        if (position == 1) {
            return new IrRemoteFragment2();
        }
        // Positions other than 0 and 1 yield no fragment; AiwaTV_Models passes its tab count of 2
        // as pageCount.
        return null;
    }
}
