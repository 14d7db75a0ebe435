/*
 * Sets up a location and a unit, then launches the app through AppTestSupport so that the stub
 * server answers its weather request. It prints the current-weather page and every forecast row as
 * the views hold them. If asked, it taps a row and builds DetailWeather from the intent that tap
 * started.
 */
package elretro.oddblogger.justweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The README's start command: launches MainActivity under Robolectric with the stub server and
 * prints what the screens show. -Dlat=.. -Dlon=.. sets the device location; -Dcity=.. saves a
 * custom location instead; -Dunits=imperial saves that unit; -Ddetail=N also opens row N's detail.
 */
@RunWith(StubServerRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // A city given on the command line wins; the lat/lon properties are then ignored.
        if (System.getProperty("city") != null) {
            AppTestSupport.saveCustomLocation(System.getProperty("city"));
        } else {
            // The built-in defaults apply only to a missing property; a non-numeric value throws
            // NumberFormatException.
            AppTestSupport.setDeviceLocation(Double.parseDouble(System.getProperty("lat", "51.5074")),
                    Double.parseDouble(System.getProperty("lon", "-0.1278")));
        }
        // The unit is stored as a query fragment rather than a bare word, the form DrawerTest
        // expects inside the request URL.
        AppTestSupport.saveUnits("&units=" + System.getProperty("units", "metric"));
        // launch returns only after WeatherTask has shown both pages, so the views below already
        // hold fetched data.
        MainActivity activity = AppTestSupport.launch();

        System.out.println("Page 0: " + text(activity, R.id.place));
        System.out.println("  now " + text(activity, R.id.temp_main) + "  high " + text(activity, R.id.temp_high)
                + "  low " + text(activity, R.id.temp_low));
        System.out.println("  " + text(activity, R.id.desc_main));
        System.out.println("  " + text(activity, R.id.desc_extra));
        System.out.println("  icon " + icon(activity.findViewById(R.id.icon_view)));
        System.out.println("Page 1:");
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Passing a null convertView makes the adapter build a fresh row view each time, so
            // rows are read without being laid out on screen.
            View item = list.getAdapter().getView(row, null, list);
            System.out.println("  " + text(item, R.id.date) + "  " + text(item, R.id.temp) + "  high "
                    + text(item, R.id.high) + "  low " + text(item, R.id.low) + "  " + text(item, R.id.humidity)
                    + "  icon " + icon(item.findViewById(R.id.icon)));
        }
        if (System.getProperty("detail") != null) {
            // N must be a valid row index, or getView fails.
            int row = Integer.parseInt(System.getProperty("detail"));
            // The click runs ForecastItemClickListener, which starts DetailWeather; that started
            // intent is picked up and built into a live activity.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Activity detail = Robolectric.buildActivity(DetailWeather.class, intent).setup().get();
            System.out.println("Detail of row " + row + ": " + text(detail, R.id.dateview) + ", "
                    + text(detail, R.id.placeview));
            for (int id : new int[]{R.id.maintemp, R.id.descview, R.id.minmaxview, R.id.tempmorn, R.id.tempeve,
                    R.id.tempnight, R.id.humidityview, R.id.pressureview, R.id.windspeedview}) {
                System.out.println("  " + text(detail, id));
            }
            System.out.println("  icon " + icon(detail.findViewById(R.id.iconview)));
        }
    }

    private static String text(Activity activity, int id) {
        return AppTestSupport.text(activity, id);
    }

    private static String text(View parent, int id) {
        return AppTestSupport.text(parent, id);
    }

    private static String icon(View view) {
        int id = AppTestSupport.iconOf(view);
        // An id of 0 means the view has no background, so "(none)" is printed instead of a
        // resource name.
        return id == 0 ? "(none)" : view.getResources().getResourceEntryName(id);
    }
}
