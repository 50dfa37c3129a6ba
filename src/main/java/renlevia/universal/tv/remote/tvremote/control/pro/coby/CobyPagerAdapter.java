package renlevia.universal.tv.remote.tvremote.control.pro.coby;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies the Coby tab fragments by pager position, in the order of the tabs.
 */
public class CobyPagerAdapter extends FragmentPagerAdapter {
    int tabCount;

    public CobyPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IrRemoteFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
