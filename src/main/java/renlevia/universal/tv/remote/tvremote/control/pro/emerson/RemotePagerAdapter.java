package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;

/**
 * Pager adapter whose c() reports tabCount pages and whose p() builds a new fragment instance for
 * each requested position.
 */
public class RemotePagerAdapter extends n_2 {
    int pageCount;

    public RemotePagerAdapter(androidx.fragment.app.i_2 fm, int tabCount) {
        super(fm);
        pageCount = tabCount;
    }

    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public Fragment p(int position) {


        // Only positions 0 to 9 have pages. Any other position returns null, so tabCount must not
        // exceed 10.
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new RemoteControlFragment3();
            case 2:
                return new RemoteControlFragment();
            case 3:
                return new RemoteControlFragment2();
            case 4:
                return new FourthPageFragment();
            case 5:
                return new FifthPageFragment();
            case 6:
                return new IrRemoteFragment2();
            case 7:
                return new SeventhPageFragment();
            case 8:
                return new IrRemoteFragment3();
            case 9:
                return new NinthPageFragment();

            default:
                return null;

        }
    }
}
