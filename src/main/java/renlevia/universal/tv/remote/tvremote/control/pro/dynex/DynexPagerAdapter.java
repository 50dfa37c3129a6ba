/*
 * Supplies the fragments for a ViewPager whose page count comes from the caller: position 0 yields
 * a RemoteControlFragment and position 1 an IrRemoteFragment.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dynex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DynexPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public DynexPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:

                return new RemoteControlFragment();

            case 1:

                return new IrRemoteFragment();

        }

        // Any other position falls through to null, so the count passed in should not exceed 2.
        return null;

    }

    @Override
    public int getCount() {

        return pageCount;

    }

}
