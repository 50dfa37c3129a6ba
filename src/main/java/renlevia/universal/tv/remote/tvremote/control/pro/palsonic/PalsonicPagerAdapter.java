/*
 * Supplies the pages of a ViewPager: position 0 gets a new IrRemoteFragment and position 1 a new
 * RemoteControlFragment, while the page count comes from the caller.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.palsonic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PalsonicPagerAdapter  extends FragmentPagerAdapter {

    /**
     * Set once by the constructor and returned as is by getCount.
     */
    int pageCount;

    public PalsonicPagerAdapter(FragmentManager supportfragmentmannager, int pageCount) {
        super(supportfragmentmannager);
        this.pageCount = pageCount;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0: return new IrRemoteFragment();
            case 1: return new RemoteControlFragment();

            // Any other position yields null, so the count passed in should not exceed 2.
            default: return null;
        }
    }

}
