package renlevia.universal.tv.remote.tvremote.control.pro.thomson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

public class RemotePagerAdapter extends n_2 {

    int pageCount;


    public RemotePagerAdapter(i_2 fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return this.pageCount;
    }

    @Override
    public Fragment p(int position) {
        // Only positions 0 and 1 create a fragment; any other position returns null, so a
        // pageCount above 2 yields null pages.
        switch (position)
        {
            case 0:

                return new ThomsonRemoteFragment();

            case 1:

                return new IrRemoteFragment();

                default:

                    return null;
        }




    }

}
