package renlevia.universal.tv.remote.tvremote.control.pro.prima;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;

/**
 * Pages are created by position, and only positions 0 and 1 are supported.
 */
public class RemotePagerAdapter extends n_2 { // Fragment pager adapter
    // for tabbed remotes
    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public Fragment p(int position) { // Fragment for each tab position
        // Positions other than 0 and 1 return null, so pageCount must not exceed 2.
        switch (position) {
            case 0:
                return new IrRemoteFragment(); // IR TV Prima remote fragment
            case 1:
                return new PrimaZeroFragment();
            default:
                return null;
        }
    }
}
