/*
 * Adapter that shows one forecast row per position from parallel arrays. The row count comes from
 * temps, which is handed to the superclass. For each call, getView inflates a new row and fills it
 * by reading the same index from every array.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ForecastListAdapter extends ArrayAdapter {

	private final Activity activity;
	private final String[] temps;
	private final String[] lows;
	private final String[] highs;
	private final String[] descriptions;
	private final String[] humidities;
	private final Integer[] icons;
	private final String[] dates;


    public ForecastListAdapter(Activity activity, String[]temps, String[] lows, String[] highs, String[] descriptions, String[] humidities, Integer[] icons, String[] dates) {
        // Only temps goes to the superclass, so getCount is temps.length. Every other array needs
        // at least that many entries, or getView throws ArrayIndexOutOfBoundsException.
        super(activity, R.layout.forecast_list_item, temps);
        this.activity = activity;
        this.temps = temps;
        this.lows = lows;
        this.highs = highs;
        this.descriptions = descriptions;
        this.humidities = humidities;
        this.icons = icons;
        this.dates = dates;
        

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The recycled view argument is ignored, so each call inflates a new row.
        View item_view = inflater.inflate(R.layout.forecast_list_item, null, true);
        
        ImageView iconView = (ImageView) item_view.findViewById(R.id.icon);
        TextView tempView = (TextView) item_view.findViewById(R.id.temp);

        TextView lowView = (TextView) item_view.findViewById(R.id.low);
        TextView highView = (TextView) item_view.findViewById(R.id.high);
        TextView humidityView = (TextView) item_view.findViewById(R.id.humidity);
        TextView dateView = (TextView) item_view.findViewById(R.id.date);
        

        tempView.setText(temps[position] + "\u00B0");
        lowView.setText(lows[position] + "\u00B0");
        highView.setText(highs[position] + "\u00B0");
        // For example, humidity "82" shows as "Humidity - 82%", and date "Mon" with description
        // "rain" shows as "Mon - rain".
        humidityView.setText("Humidity - "+humidities[position] +"%");
        dateView.setText(dates[position] +" - " +descriptions[position]);
        // icons holds drawable resource ids, which are applied as the image view's background
        // rather than its image.
        iconView.setBackgroundResource(icons[position]);

        return item_view;
    }
	
	}
