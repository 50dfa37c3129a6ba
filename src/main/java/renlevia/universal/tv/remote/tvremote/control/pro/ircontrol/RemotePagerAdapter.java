/*
 * Supplies the remote's swipeable pages: position 0 builds a RemoteFragment and position 1 builds
 * an IrRemoteFragment. The page count comes from the constructor.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.ircontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter {

    int pageCount;


    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment on each call; FragmentPagerAdapter calls this only when it holds
        // no fragment for that position.
        switch (position) {
            case 0:
                return new RemoteFragment();
            case 1:
                return new IrRemoteFragment();
            default:
                return null;
        }
    }

}
