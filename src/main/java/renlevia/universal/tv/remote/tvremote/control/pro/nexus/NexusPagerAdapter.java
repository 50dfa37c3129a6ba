/*
 * Supplies the pages of the Nexus tab screen. Position 0 is a NexusGenericFragment and position 1
 * is a NexusOneFragment, each built new on every getItem call. The page count is whatever value
 * the caller passes in.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nexus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class NexusPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count reported to the pager. NexusTV_Models passes 2, which is its number of tabs.
     */
    int tabCount;

    //Constructor to the class
    public NexusPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        //Initializing tab count
        this.tabCount = tabCount;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // These positions match the order in which the activity adds its tabs. Any position
            // other than 0 or 1 returns null.
            case 0:
                NexusGenericFragment generic = new NexusGenericFragment();
                return generic;
            case 1:
                NexusOneFragment one = new NexusOneFragment();
                return one;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The pager only requests positions below this count, so a count of 2 reaches only the two
        // cases above.
        return tabCount;
    }
}
