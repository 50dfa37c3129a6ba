package renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

public class TabPagerAdapter extends n_2 {

    int count;
    public TabPagerAdapter(i_2 fm, int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public int c() {

        return count;
    }

    @Override
    public Fragment p(int position) {

        // Only positions 0 and 1 produce a fragment; any other position returns null, so count
        // should not exceed 2.
        switch (position){

            case 0:

                IrRemoteFragment2 tab1 = new IrRemoteFragment2();
                return tab1;

            case 1:
                IrRemoteFragment tab2 = new IrRemoteFragment();
                return tab2;

            default:
                return null;

        }
    }
}
