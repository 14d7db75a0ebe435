/*
 * Runs end-to-end checks of the weather screens against the stub server. Each test sets a location
 * source, launches MainActivity, and compares the texts and icons shown with what the stub's data
 * file gives for that city. Device coordinates and saved custom names produce different request
 * shapes, and the tests cover both. They also cover an unreachable server, an unknown city, the
 * seven-day list with its page arrows, and the detail screen opened from a row. All tests share
 * one stub server per JVM, so the test that stops it starts it again before finishing.
 */
package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import weatherstub.WeatherStubServer;

@RunWith(StubServerRunner.class)
public class WeatherPagesTest {

    @Test
    public void deviceLocationShowsTodaysWeather() {
        AppTestSupport.setDeviceLocation(51.51, -0.13);
        MainActivity activity = AppTestSupport.launch();

        // A device fix makes the request go by lat and lon, and the stub answers with the nearest
        // city in its data. With units=metric the temperatures come back as the data file's
        // Celsius values, unchanged.
        assertTrue(activity.requestUrl.contains("?lat=51.51&lon=-0.13&cnt=7&mode=json&units=metric&APPID="));
        assertEquals("London", AppTestSupport.text(activity, R.id.place));
        assertEquals("12.4\u00B0", AppTestSupport.text(activity, R.id.temp_high));
        assertEquals("6.12\u00B0", AppTestSupport.text(activity, R.id.temp_low));
        assertEquals("It might rain a lil bit.", AppTestSupport.text(activity, R.id.desc_main));
        assertEquals(R.drawable.rain, AppTestSupport.iconOf(activity.findViewById(R.id.icon_view)));
    }

    @Test
    public void unreachableServerIsReportedInsteadOfEmptyPages() throws Exception {
        AppTestSupport.saveCustomLocation("London");
        // This stops the same server the runner started, because StubServerRunner keeps
        // weatherstub out of the sandbox loader.
        WeatherStubServer.stop();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The toast is polled for with a condition instead of being asserted once setup()
            // returns; the second argument is the failure message if it never shows.
            AppTestSupport.await(() -> "Could not load the weather. Please try again later."
                    .equals(ShadowToast.getTextOfLatestToast()), "no error was shown");
            // A null adapter shows the pager was never filled, as opposed to being filled with
            // empty pages.
            assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        } finally {
            // Restarting in finally keeps the server up for the tests that follow even when an
            // assertion above fails, since they share it through the JVM.
            WeatherStubServer.ensureStarted();
        }
    }

    @Test
    public void savedCustomLocationIsAskedForByNameWithSpacesEncoded() {
        AppTestSupport.saveCustomLocation("new york");
        MainActivity activity = AppTestSupport.launch();

        // The space must reach the server as %20. The stub URL-decodes it and matches names
        // case-insensitively, so "new york" finds "New York".
        assertTrue(activity.requestUrl.contains("?q=new%20york&cnt=7&mode=json&units=metric"));
        assertEquals("New York", AppTestSupport.text(activity, R.id.place));
        assertEquals("4.88\u00B0", AppTestSupport.text(activity, R.id.temp_high));
        // Drizzle has no icon; the days after it keep their own.
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(0, AppTestSupport.iconOf(list.getAdapter().getView(2, null, list).findViewById(R.id.icon)));
        assertEquals(R.drawable.storms, AppTestSupport.iconOf(list.getAdapter().getView(3, null, list).findViewById(R.id.icon)));
        assertEquals(R.drawable.fog, AppTestSupport.iconOf(list.getAdapter().getView(6, null, list).findViewById(R.id.icon)));
    }

    @Test
    public void unknownCityLeavesThePagesEmpty() {
        AppTestSupport.saveCustomLocation("Atlantis");
        MainActivity activity = AppTestSupport.launch();

        // The stub answers an unknown name with 404 "city not found", and the pages are expected
        // to stay blank: no place name and no rows.
        assertEquals("", AppTestSupport.text(activity, R.id.place));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void forecastPageListsSevenDaysAndArrowsSwitchPages() {
        AppTestSupport.saveCustomLocation("London");
        MainActivity activity = AppTestSupport.launch();
        ListView list = (ListView) activity.findViewById(R.id.list);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // There are seven rows because the request asks for cnt=7 and the stub caps cnt at the
        // number of days stored for the city.
        assertEquals(7, list.getAdapter().getCount());
        android.view.View today = list.getAdapter().getView(0, null, list);
        // The stub dates day i as noon UTC today plus i days, so rows 0 and 1 read Today and
        // Tomorrow whatever day the test runs.
        assertEquals("Today - Rain", AppTestSupport.text(today, R.id.date));
        assertEquals("11.3\u00B0", AppTestSupport.text(today, R.id.temp));
        assertEquals("Humidity - 81%", AppTestSupport.text(today, R.id.humidity));
        assertEquals(R.drawable.rain, AppTestSupport.iconOf(today.findViewById(R.id.icon)));
        android.view.View tomorrow = list.getAdapter().getView(1, null, list);
        assertEquals("Tomorrow - Rain", AppTestSupport.text(tomorrow, R.id.date));
        assertEquals("5.4\u00B0", AppTestSupport.text(tomorrow, R.id.low));
        assertEquals("10.9\u00B0", AppTestSupport.text(tomorrow, R.id.high));

        // ic_arrow moves the pager forward to index 1, and ic_arrow2 takes it back to index 0.
        activity.findViewById(R.id.ic_arrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.ic_arrow2).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void forecastRowOpensThatDaysDetail() {
        AppTestSupport.setDeviceLocation(51.49, -0.1);
        MainActivity activity = AppTestSupport.launch();
        ListView list = (ListView) activity.findViewById(R.id.list);

        // Position 2 and id 2 pick the third day of the list, the fog day checked below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        // Under Robolectric the click only records the started intent, so the detail activity is
        // built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(DetailWeather.class, intent).setup().get();
        assertEquals("London, England", AppTestSupport.text(detail, R.id.placeview));
        // The list row's date text must equal the detail screen's date plus " - Fog", so both
        // screens have to format that day's date the same way.
        assertEquals(AppTestSupport.text(list.getAdapter().getView(2, null, list), R.id.date),
                AppTestSupport.text(detail, R.id.dateview) + " - Fog");
        assertEquals("7.25\u00B0", AppTestSupport.text(detail, R.id.maintemp));
        assertEquals("Fog", AppTestSupport.text(detail, R.id.descview));
        assertEquals("2.18\u00B0  |  8.4\u00B0", AppTestSupport.text(detail, R.id.minmaxview));
        assertEquals("Humidity - 76%", AppTestSupport.text(detail, R.id.humidityview));
        assertEquals("Pressure - 1016.1", AppTestSupport.text(detail, R.id.pressureview));
        assertEquals("Wind speed - 2.1", AppTestSupport.text(detail, R.id.windspeedview));
        assertEquals(R.drawable.fog, AppTestSupport.iconOf(detail.findViewById(R.id.iconview)));
    }
}
