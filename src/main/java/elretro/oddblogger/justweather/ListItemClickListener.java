/*
 * Forwards the tapped row's position unchanged to MainActivity.onDrawerItemSelected, so the list's
 * row order decides which drawer action runs.
 */
package elretro.oddblogger.justweather;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
        implements AdapterView.OnItemClickListener
{

    final MainActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.onDrawerItemSelected(position);
    }

    ListItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
