/*
 * Feeds a ViewPager the Durabrand remote pages, the generic remote at position 0 and the Durabrand
 * 1 remote at position 1, with the page count taken from the constructor.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.durabrand;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DurabrandPagerAdapter extends FragmentPagerAdapter {

    /**
     * Returned by getCount; getItem gives null for any position other than 0 and 1.
     */
    int pageCount;

    public DurabrandPagerAdapter(FragmentManager supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DurabrandGenericFragment(); //Durabrand Generic remote fragment
            case 1:
                return new DurabrandRemoteFragment(); //Durabrand 1 remote fragment
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
