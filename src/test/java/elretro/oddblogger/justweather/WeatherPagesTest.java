package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StubServerRunner.class)
public class WeatherPagesTest {

    @Test
    public void deviceLocationShowsTodaysWeather() {
        AppTestSupport.setDeviceLocation(51.51, -0.13);
        MainActivity activity = AppTestSupport.launch();

        assertEquals("London", AppTestSupport.text(activity, R.id.place));
        assertEquals("12.4\u00B0", AppTestSupport.text(activity, R.id.temp_high));
        assertEquals("6.12\u00B0", AppTestSupport.text(activity, R.id.temp_low));
        assertEquals("It might rain a lil bit.", AppTestSupport.text(activity, R.id.desc_main));
        assertEquals("London, England", activity.locationLine2);
        assertTrue(activity.requestUrl.contains("lat=51.51&lon=-0.13&cnt=7&mode=json&units=metric"));
    }
}
