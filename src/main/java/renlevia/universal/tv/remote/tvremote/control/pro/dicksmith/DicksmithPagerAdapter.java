/*
 * Feeds a ViewPager two IR remote pages, IrRemoteFragment at position 0 and IrRemoteFragment2 at
 * position 1, with the page count taken from the constructor.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dicksmith;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DicksmithPagerAdapter extends FragmentPagerAdapter {

    /**
     * Returned by getCount; getItem gives null for any position other than 0 and 1.
     */
    int pageCount;

    public DicksmithPagerAdapter(FragmentManager supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new IrRemoteFragment2();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
