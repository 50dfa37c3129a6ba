/*
 * Supplies the two pages of the Funai tab screen to a ViewPager: a fresh IrRemoteFragment at
 * position 0 and a RemoteControlFragment at position 1. The caller fixes the page count.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.funai;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FunaiPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public FunaiPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                IrRemoteFragment irRemoteFragment = new IrRemoteFragment();
                return irRemoteFragment;
            case 1:
                RemoteControlFragment remoteControlFragment = new RemoteControlFragment();
                return remoteControlFragment;
        }
        // Positions other than 0 and 1 get null, so the count given to the constructor must not
        // exceed two.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
