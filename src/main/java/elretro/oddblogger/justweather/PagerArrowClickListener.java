/*
 * Click handler that scrolls the given ViewPager to page index 1 with a smooth animation, whatever
 * page is showing.
 */
package elretro.oddblogger.justweather;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerArrowClickListener
implements View.OnClickListener {

final WeatherFragment fragment;
final ViewPager pager;
PagerArrowClickListener(WeatherFragment fragment, ViewPager pager)
{
	this.fragment = fragment;
	this.pager = pager;
}
@Override
public void onClick(View v) {
	pager.setCurrentItem(1, true);
}

}
