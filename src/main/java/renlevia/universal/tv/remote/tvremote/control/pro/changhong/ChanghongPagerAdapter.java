/*
 * Supplies the pages for the Changhong screen's pager: position 0 gives a RemoteFragment and
 * position 1 an IrRemoteFragment, while the page count is whatever tab count the activity passes
 * in.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.changhong;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ChanghongPagerAdapter extends FragmentPagerAdapter {
    /**
     * The pager asks getItem for each position below this count, and getItem builds pages only for
     * 0 and 1.
     */
    int tabCount;

    public ChanghongPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);

        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        // A fresh fragment is built per call; FragmentPagerAdapter only calls this when the
        // manager holds no fragment for that position yet.
        switch(position) {
            case 0:
                RemoteFragment homeFragment = new RemoteFragment();
                return homeFragment;
            case 1:
                IrRemoteFragment sportsFragment = new IrRemoteFragment();
                return sportsFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
