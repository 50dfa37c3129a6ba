/*
 * Supplies the pages of the Olevia tab screen. Position 0 gives a RemoteFragment and position 1 a
 * RemoteControlFragment, each constructed new on every getItem call. The count comes from the
 * constructor argument.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.olevia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class OleviaPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count given to the pager. OleviaTV_Models passes 2, the number of tabs it adds.
     */
    int tabCount;

    //Constructor to the class
    public OleviaPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        //Initializing tab count
        this.tabCount = tabCount;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Case numbers line up with the order of the activity's tabs. Positions other than 0
            // and 1 return null.
            case 0:
                RemoteFragment generic = new RemoteFragment();
                return generic;
            case 1:
                RemoteControlFragment one = new RemoteControlFragment();
                return one;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The pager only requests positions below this count, so with 2 it never goes past case 1.
        return tabCount;
    }
}
