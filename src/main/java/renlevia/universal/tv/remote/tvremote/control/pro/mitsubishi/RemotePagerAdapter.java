/*
 * Feeds pages to a FragmentPagerAdapter: position 0 builds a MitsubishiRemoteFragment, position 1
 * an IrRemoteFragment, and getCount reports the constructor's pageCount.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RemotePagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    public RemotePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
                return new MitsubishiRemoteFragment();
            case 1 :
                return new IrRemoteFragment();
            // Any other position yields null, so with a pageCount above 2 the later pages get no
            // fragment.
            default:
                return null;
        }
    }
}
