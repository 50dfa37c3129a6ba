/*
 * Pager adapter for the Jensen screen. It builds one of two remote fragments for each page
 * position and reports whatever page count its caller supplied.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jensen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class JensenPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    /**
     * The second argument is stored as the page count and is not passed to the superclass.
     * JensenTV_Models passes its tab count, which is 2.
     */
    public JensenPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager);
        this.pageCount=behavior;
    }

    // Returns the fragment for the given page position
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 have fragments. FragmentPagerAdapter calls getItem only when its
        // manager has no fragment for that position yet, so each page is built once and then
        // reused.
        switch (position){
            case 0:
                RemoteControlFragment tab_newcharge = new RemoteControlFragment();
                return tab_newcharge;
            case 1://Fragment two
                RemoteControlFragment2 tab_remain = new RemoteControlFragment2();
                return tab_remain;
            default:
                return null;
        }
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return pageCount;
    }
}
