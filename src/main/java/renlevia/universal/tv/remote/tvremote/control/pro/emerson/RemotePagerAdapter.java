package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter whose getCount() reports tabCount pages and whose getItem() builds a new fragment instance for
 * each requested position.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public RemotePagerAdapter(androidx.fragment.app.FragmentManager fm, int tabCount) {
        super(fm);
        pageCount = tabCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {


        // Only positions 0 to 4 have pages. Any other position returns null, so tabCount must not
        // exceed 5.
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new RemoteControlFragment3();
            case 2:
                return new RemoteControlFragment2();
            case 3:
                return new IrRemoteFragment2();
            case 4:
                return new IrRemoteFragment3();

            default:
                return null;

        }
    }
}
