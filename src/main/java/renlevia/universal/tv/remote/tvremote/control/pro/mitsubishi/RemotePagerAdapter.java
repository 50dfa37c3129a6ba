package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

/**
 * Supplies the pages: position 0 is MitsubishiRemoteFragment and position 1 is IrRemoteFragment.
 */
public class RemotePagerAdapter extends n_2 {
    int pageCount;
    public RemotePagerAdapter(i_2 fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public Fragment p(int position) {
        switch (position){
            case 0 :
                return new MitsubishiRemoteFragment();
            case 1 :
                return new IrRemoteFragment();
            // Any other position returns null, so pageCount must not exceed 2.
            default:
                return null;
        }
    }
}
