package elretro.oddblogger.justweather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** class: pager adapter for the weather fragments
 */
public class WeatherPagerAdapter extends FragmentStatePagerAdapter {

    /** activity that instantiated this object */
    final MainActivity activity;
    /** list of weather fragments passed from MainActivity via WeatherTask via constructor */
    private List fragments;

    /**
     * Keeps the given list itself, so fragments that WeatherTask later adds to it are counted here
     * too.
     */
    public WeatherPagerAdapter(MainActivity activity, FragmentManager fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * position must be in 0 to getCount() - 1.
     */
    @Override
    public Fragment getItem(int position) {
        /** return the fragment at this position */
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        /** return number of items in this adapter */
        return this.fragments.size();
    }

}
