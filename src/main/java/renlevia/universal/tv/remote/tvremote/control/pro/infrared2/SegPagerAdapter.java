package renlevia.universal.tv.remote.tvremote.control.pro.infrared2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

public class SegPagerAdapter extends n_2
{
    int pageCount;

    public SegPagerAdapter(i_2 fm, int _pageCount)
    {
        super(fm);
        pageCount = _pageCount;
    }

    @Override
    public int c()
    {
        return pageCount;
    }

    @Override
    public Fragment p(int position)
    {

        // Only positions 0 and 1 are backed by a fragment, and any other position returns null.
        // Each call builds a new fragment instance.
        switch (position)
        {
            case 0: return new FirstPageFragment();

            case 1: return new IrRemoteFragment();


            default: return null;
        }
    }
}
