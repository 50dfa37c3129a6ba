package renlevia.universal.tv.remote.tvremote.control.pro.dicksmith;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

public class DicksmithPagerAdapter extends n_2 {

    int pageCount;

    public DicksmithPagerAdapter(i_2 supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.pageCount = count;
    }

    @Override
    public Fragment p(int position) {
        // Only positions 0 and 1 build a fragment, and any other position returns null.
        switch (position) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new IrRemoteFragment2();
            default:
                return null;
        }
    }

    @Override
    public int c() {
        // This is the constructor's count. It is never checked against the two cases above, so it
        // should stay at most 2.
        return pageCount;
    }

}
