/*
 * Supplies the pages for a FragmentPagerAdapter: getCount reports the count given to the
 * constructor, and getItem builds a fragment of a fixed class for each position.
 * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, so each page
 * is created once and then reattached through the FragmentManager.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Maps pager positions 0 to 9 to remote pages. Position 7 is IrRemoteFragment3.
 */
public class RemotePagerAdapter extends FragmentPagerAdapter
{
    /**
     * Must not exceed 10, because positions past 9 have no fragment and return null.
     */
    int pageCount;

    /**
     * The count is stored unchanged, with no check against the positions that getItem handles.
     */
    public RemotePagerAdapter(@NonNull FragmentManager fm, int count)
    {
        super(fm);
        this.pageCount = count;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        // Every case returns a new instance, so no fragment is shared between positions through
        // this adapter.
        switch (position)
        {
            case 0 :
                IrRemoteFragment tab1 = new IrRemoteFragment();
                return tab1;
            case 1 :
            RemoteControlFragment tab2=new RemoteControlFragment();
            return tab2;
            case 2 :
                IrRemoteControlFragment tab3 = new IrRemoteControlFragment();
                return tab3;
            case 3 :
                RemoteFragment tab4 = new RemoteFragment();
                return tab4;
            case 4 :
                TvRemoteFragment tab5 = new TvRemoteFragment();
                return tab5;
            case 5 :
                RemoteControlFragment2 tab6 = new RemoteControlFragment2();
                return tab6;
            case 6 :
                IrRemoteFragment2 tab7 = new IrRemoteFragment2();
                return tab7;
            case 7 :
                IrRemoteFragment3 tab8 = new IrRemoteFragment3();
                return tab8;
            case 8 :
                IrRemoteFragment4 tab9 = new IrRemoteFragment4();
                return tab9;
            case 9:
                RemoteControlFragment3 tab11 = new RemoteControlFragment3();
                return tab11;
            default:
                return null;
        }
    }

}
