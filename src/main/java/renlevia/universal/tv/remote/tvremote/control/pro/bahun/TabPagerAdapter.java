/*
 * Supplies the fragment for each page of a pager whose page count is fixed when the adapter is
 * built.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.bahun;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {

            case 0:
                return new IrRemoteFragment();
            case 1:
                return new RemoteControlFragment();

        }

        // Any position other than 0 or 1 yields null, so pageCount must stay at 2 or below.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
