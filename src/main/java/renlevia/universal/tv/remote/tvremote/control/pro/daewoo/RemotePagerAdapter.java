package renlevia.universal.tv.remote.tvremote.control.pro.daewoo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies the remote's tab fragments by pager position.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    // Number of tabs
    int tabCount;

    public RemotePagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 creates a fragment. Any other position yields null, so tabCount must
        // not exceed 1.
        switch (position) {
            case 0:
                RemoteFragment remoteFragmentButtons = new RemoteFragment();
                return remoteFragmentButtons;

        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
