/*
 * Supplies the pages of a tabbed pager: position 0 is an IrRemoteFragment, position 1 a
 * RemoteControlFragment, and any other position null. The page count is whatever the caller
 * passes; Sinotec_Models passes its tab count.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sinotec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return new IrRemoteFragment();
            }
            case 1: {
                return new RemoteControlFragment();
            }
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
