/*
 * Supplies the Alba activity's ViewPager with its pages: position 0 builds an AlbaRemoteFragment,
 * position 1 an IrRemoteFragment, and any other position returns null, so the page count passed in
 * must stay at two or below.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.alba;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AlbaPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public AlbaPagerAdapter(FragmentManager fm, int fragmentCount) {
        super(fm);
        pageCount = fragmentCount;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return new AlbaRemoteFragment();
            case 1:
                return new IrRemoteFragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
