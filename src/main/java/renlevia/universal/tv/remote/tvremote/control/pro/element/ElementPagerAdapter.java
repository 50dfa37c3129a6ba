package renlevia.universal.tv.remote.tvremote.control.pro.element;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ElementPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public ElementPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 gives the IR page (FLX E). Other positions return null, so pageCount should
        // not exceed 1.
        switch (position) {

            case 0:

                return new IrRemoteFragment();

        }

        return null;

    }

    @Override
    public int getCount() {

        return pageCount;

    }

}
