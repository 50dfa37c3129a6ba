package renlevia.universal.tv.remote.tvremote.control.pro.prima;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages are created by position, and only position 0 is supported.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter { // Fragment pager adapter
    // for tabbed remotes
    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) { // Fragment for each tab position
        // Positions other than 0 return null, so pageCount must not exceed 1.
        switch (position) {
            case 0:
                return new IrRemoteFragment(); // IR TV Prima remote fragment
            default:
                return null;
        }
    }
}
