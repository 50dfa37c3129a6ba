package renlevia.universal.tv.remote.tvremote.control.pro.akai;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter for the Akai screen with up to ten pages. The case order below is the page
 * order the user sees.
 */
public class AkaiPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public AkaiPagerAdapter(FragmentManager fm, int fragmentCount) {
        super(fm);

        pageCount = fragmentCount;

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 9 fall through and return null, so pageCount must not exceed 10.
        switch (position) {

            case 0:
                return new IrRemoteFragment7();
            case 1:
                return new AkaiPage1Fragment();
            case 2:
                return new IrRemoteFragment6();
            case 3:
                return new IrRemoteFragment5();
            case 4:
                return new IrRemoteFragment4();
            case 5:
                return new IrRemoteFragment3();
            case 6:
                return new IrRemoteFragment2();
            case 7:
                return new AkaiRemoteFragment2();
            case 8:
                return new IrRemoteFragment();
            case 9:
                return new AkaiRemoteFragment();

        }
        return null;
    }
}
