package renlevia.universal.tv.remote.tvremote.control.pro.palsonic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

/**
 * The page count is fixed at construction and must not exceed the two positions p can build.
 */
public class PalsonicPagerAdapter  extends n_2 {

    int pageCount;

    public PalsonicPagerAdapter(i_2 supportfragmentmannager, int pageCount) {
        super(supportfragmentmannager);
        this.pageCount = pageCount;
    }


    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public Fragment p(int position) {

        switch (position) {
            case 0: return new IrRemoteFragment();
            case 1: return new RemoteControlFragment();

            // Positions past 1 yield null, so a larger page count has no fragment for those pages.
            default: return null;
        }
    }

}
