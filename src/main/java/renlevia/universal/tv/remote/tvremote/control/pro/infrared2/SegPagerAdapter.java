/*
 * Supplies the pages of a pager. Position 0 gets a new FirstPageFragment, position 1 gets a new
 * IrRemoteFragment, and getCount reports the page count passed to the constructor.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SegPagerAdapter extends FragmentPagerAdapter
{
    int pageCount;

    public SegPagerAdapter(FragmentManager fm, int _pageCount)
    {
        super(fm);
        pageCount = _pageCount;
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position)
    {

        switch (position)
        {
            case 0: return new FirstPageFragment();

            case 1: return new IrRemoteFragment();


            // Any other position yields null, so a pageCount above 2 leaves the later pages with
            // no fragment.
            default: return null;
        }
    }
}
