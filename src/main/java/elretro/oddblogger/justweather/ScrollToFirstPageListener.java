/*
 * Smoothly scrolls the given ViewPager back to page 0 when the clicked view is pressed; the
 * fragment reference is only stored.
 */
package elretro.oddblogger.justweather;

import android.support.v4.view.ViewPager;
import android.view.View;

class ScrollToFirstPageListener
        implements View.OnClickListener
{
    final ForecastFragment fragment;
    final ViewPager viewPager;

    @Override
    public void onClick(View v)
    {
        viewPager.setCurrentItem(0, true);
    }

    ScrollToFirstPageListener(ForecastFragment fragment, ViewPager viewPager)
    {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }
}
