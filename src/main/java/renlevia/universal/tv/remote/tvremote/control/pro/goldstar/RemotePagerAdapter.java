/*
 * Supplies a pager with a page count fixed at construction and builds a new fragment each time a
 * page is requested: an IrRemoteControlFragment at position 0 and a TvRemoteFragment at position
 * 1.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldstar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pages) {

        super(fm);
        this.pageCount = pages;
    }

    @Override
    public int getCount() {

        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0: {
                return new IrRemoteControlFragment();
            }

            case 1: {
                return new TvRemoteFragment();
            }

            // Only positions 0 and 1 yield a fragment, so a page count above 2 would make the
            // pager receive null here.
            default:
                return null;

        }
    }
}
