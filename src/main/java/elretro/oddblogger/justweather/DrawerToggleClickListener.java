package elretro.oddblogger.justweather;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

/**
 * Built in WeatherFragment.onActivityCreated from views looked up there; each click hands drawerList to
 * drawerLayout.
 */
class DrawerToggleClickListener
  implements View.OnClickListener {

	final WeatherFragment fragment;
	final DrawerLayout drawerLayout;
	final ListView drawerList;
	DrawerToggleClickListener(WeatherFragment fragment,DrawerLayout drawerLayout, ListView drawerList)
	{
		this.fragment = fragment;
		this.drawerLayout = drawerLayout;
		this.drawerList = drawerList;
	}
	@Override
	public void onClick(View v) {
		drawerLayout.openDrawer(drawerList);
	}

}
