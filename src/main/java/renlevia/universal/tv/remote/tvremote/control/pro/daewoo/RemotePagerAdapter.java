package renlevia.universal.tv.remote.tvremote.control.pro.daewoo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

/**
 * Supplies the remote's tab fragments by pager position.
 */
public class RemotePagerAdapter extends n_2 {
    // Number of tabs
    int tabCount;

    public RemotePagerAdapter(i_2 fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 create a fragment. Any other position yields null, so tabCount
        // must not exceed 2.
        switch (position) {
            case 0:
                FirstTabFragment remoteFragmentAnnotation = new FirstTabFragment();
                return remoteFragmentAnnotation;

            case 1:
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
