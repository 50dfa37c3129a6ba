package renlevia.universal.tv.remote.tvremote.control.pro.ircontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

/**
 * Supplies the pager's pages. Only positions 0 and 1 have fragments.
 */
public class RemotePagerAdapter extends n_2 {

    int pageCount;


    public RemotePagerAdapter(i_2 fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public Fragment p(int position) {

        switch (position) {
            case 0:
                return new RemoteFragment();
            case 1:
                return new IrRemoteFragment();
            default:
                // A pageCount above 2 makes later positions return null.
                return null;
        }
    }

}
