/*
 * Creates a new fragment for each of the first three pager positions, while the tab count passed
 * in sets how many pages the pager asks for.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.apex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies the Apex tab fragments by pager position, in the order of the tabs.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    int tabCount;

    public RemotePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new IrRemoteFragment2();
            case 2:
                return new IrRemoteFragment3();
        }
        // Positions past 2 reach this line and get null, so tabCount has to stay at three or
        // below.
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
