/*
 * Supplies the pages of a tabbed pager: each position from 0 to 7 maps to a newly built
 * remote-control fragment, and the page count is whatever tab count the caller passes in.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SonyPagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    public SonyPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }
    @Override
    public int getCount() {
        return tabCount;
    }
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 7 line up with the eight tabs SonyTV_Models adds, in the same order; any
        // other position yields null.
        switch (position) {
            case 0:
                return new IrRemoteFragment3();
            case 1:
                return new SonyRemoteFragment4();
            case 2:
                return new SonyRemoteFragment();
            case 3:
                return new IrRemoteFragment();
            case 4:
                return new SonyRemoteFragment2();
            case 5:
                return new SonyRemoteFragment3();
            case 6:
                return new RemoteControlFragment();
            case 7:
                return new IrRemoteFragment2();
            default:
                return null;
        }
    }
}
