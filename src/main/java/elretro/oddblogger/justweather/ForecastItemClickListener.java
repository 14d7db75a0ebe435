/*
 * Turns a tap on a forecast row into a DetailWeather launch. The whole forecast JSON is passed
 * along with the row index, so the detail screen picks its own day.
 */
package elretro.oddblogger.justweather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens DetailWeather for the tapped forecast row.
 */
class ForecastItemClickListener
        implements AdapterView.OnItemClickListener
{

    final ForecastFragment fragment;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getActivity(), DetailWeather.class);
        intent.putExtra("json", fragment.json);
        // The row index travels as a string under "some", just as RulesTest passes "0".
        intent.putExtra("some", String.valueOf(position));
        // The position indexes both fragment arrays, so each needs at least as many entries as the
        // list has rows.
        intent.putExtra("icon", fragment.iconIdArray[position]);
        intent.putExtra("dates", fragment.dayLabelArray[position]);
        intent.putExtra("LocationTag", fragment.location);
        fragment.startActivity(intent);
    }

    ForecastItemClickListener(ForecastFragment fragment)
    {
        this.fragment = fragment;
    }
}
