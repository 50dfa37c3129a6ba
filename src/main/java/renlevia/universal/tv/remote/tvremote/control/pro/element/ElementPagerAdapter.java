package renlevia.universal.tv.remote.tvremote.control.pro.element;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;

public class ElementPagerAdapter extends n_2 {

    int pageCount;

    public ElementPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 gives the FLX O page and 1 the IR page. Other positions return null, so
        // pageCount should not exceed 2.
        switch (position) {

            case 0:

                return new ElementFlxOFragment();

            case 1:

                return new IrRemoteFragment();

        }

        return null;

    }

    @Override
    public int getCount() {

        return pageCount;

    }

}
