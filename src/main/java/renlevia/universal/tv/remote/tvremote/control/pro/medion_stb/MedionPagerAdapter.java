/*
 * Supplies pages to a ViewPager: getItem creates a new fragment for each position from 0 to 6, and
 * getCount returns the count given by the caller.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MedionPagerAdapter extends FragmentPagerAdapter {


    int pageCount;

    public MedionPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int forPosition) {
        switch (forPosition) {
            case 0:
                return new IrRemoteFragment();
            case 1:
                return new MedionStbRemoteFragment();
            case 2:
                return new MedionStbRemoteFragment2();
            case 3:
                return new IrRemoteFragment2();
            case 4:
                return new IrRemoteFragment3();
            case 5:
                return new IrRemoteFragment4();
            case 6:
                return new MedionPage6Fragment();
        }
        // Positions past 6 get null, so a pageCount above seven would ask for pages this switch
        // does not create; MedionSTB_Models passes its seven tabs.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
