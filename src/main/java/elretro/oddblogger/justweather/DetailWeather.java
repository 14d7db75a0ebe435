/*
 * Shows one day of a multi-day forecast in detail. onCreate takes the full forecast JSON, a day
 * index, a date string and a location label from the launching intent's extras. It pulls that
 * day's pressure, wind speed, humidity, main description, condition id and six temperatures out of
 * the JSON, and passes each temperature through ForecastFragment.formatTemperature. bindViews must
 * run before any text is set, because it fills every view field; setWeatherIcon then picks a
 * background drawable from the condition id. The screen is locked to portrait.
 */
package elretro.oddblogger.justweather;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailWeather extends Activity {
    String json = "";
    String emptyText = "";
    String cityName = "";
    /**
     * Position of the day inside the "list" array, passed as a string under the extra key "some"
     * and parsed with Integer.parseInt; "0" selects the first entry.
     */
    String dayIndex;
    /**
     * Label shown in placeView; the place line comes from this extra, while the city name parsed
     * from the JSON goes into cityName.
     */
    String locationTag;
    String weatherId;
    String pressure;
    String windSpeed;
    String humidity;
    String date;
    String minTemp;
    String maxTemp;
    String morningTemp;
    String eveningTemp;
    String nightTemp;
    String dayTemp;
    String description;
    int iconId;
    TextView humidityView;
    TextView mainTempView;
    TextView minMaxView;
    TextView pressureView;
    TextView  windSpeedView;
    TextView dateView;
    TextView placeView;
    TextView morningTempView;
    TextView nightTempView;
    TextView eveningTempView;
    TextView descriptionView;
    ImageView iconView;
    /**
     * Used only for its formatTemperature method, which is applied to each temperature string
     * right after it is read.
     */
    ForecastFragment temperatureFormatter;


    /**
     * Looks up every view in the detail_weather layout, so it must follow setContentView. onCreate
     * calls it only after parsing, just before the views are filled.
     */
    private void bindViews(){
        humidityView = (TextView) findViewById(R.id.humidityview);
        mainTempView = (TextView) findViewById(R.id.maintemp);
        minMaxView = (TextView) findViewById(R.id.minmaxview);
        pressureView = (TextView) findViewById(R.id.pressureview);
        windSpeedView = (TextView) findViewById(R.id.windspeedview);
        placeView = (TextView) findViewById(R.id.placeview);
        dateView = (TextView) findViewById(R.id.dateview);
        morningTempView = (TextView) findViewById(R.id.tempmorn);
        nightTempView = (TextView) findViewById(R.id.tempnight);
        eveningTempView = (TextView) findViewById(R.id.tempeve);
        descriptionView = (TextView) findViewById(R.id.descview);
        iconView = (ImageView) findViewById(R.id.iconview);
    }
    /**
     * Maps a numeric condition id to a drawable through range checks. The ranges do not overlap,
     * so at most one branch sets the background. For example, "803" parses to 803, fails the 800
     * and 804 tests and matches 801 to 803, which gives sun_cloud. An id in no range, such as 300,
     * leaves the background untouched, and a non-numeric id makes parseInt throw
     * NumberFormatException.
     */
    private void setWeatherIcon(String id) {

        int id_now = Integer.parseInt(id);
        if ((id_now == 200 || (id_now > 200)) && id_now < 233) {
            iconView.setBackgroundResource(R.drawable.storms);
        }
        if (id_now == 501 || id_now == 500) {
            iconView.setBackgroundResource(R.drawable.rain);
        }
        if ((id_now > 501) && id_now < 532) {
            iconView.setBackgroundResource(R.drawable.rain);
        }
        if ((id_now == 600 || id_now > 600) && (id_now < 623)) {
            iconView.setBackgroundResource(R.drawable.snow);
        }
        if (id_now > 700 && id_now < 782) {
            iconView.setBackgroundResource(R.drawable.fog);
        }
        if (id_now == 800) {
            iconView.setBackgroundResource(R.drawable.sunny);
        }

        if (id_now == 804) {
            iconView.setBackgroundResource(R.drawable.cloudyall);
        }
        if ((id_now > 800) && (id_now < 804)) {
            iconView.setBackgroundResource(R.drawable.sun_cloud);
        }
        if (id_now == 900 || id_now == 901 || id_now == 902) {
            iconView.setBackgroundResource(R.drawable.tornado);
        }
        if (id_now == 903) {
            iconView.setBackgroundResource(R.drawable.chilled);
        }
        if (id_now == 904) {
            iconView.setBackgroundResource(R.drawable.burning);
        }
        if ((id_now == 905 || id_now == 952) || ((id_now > 952) && id_now < 960)) {
            iconView.setBackgroundResource(R.drawable.winds);
        }
        if (id_now == 906) {
            iconView.setBackgroundResource(R.drawable.hailstorm);
        }
        if (id_now == 960 || ((id_now > 960) && id_now < 963)) {
            iconView.setBackgroundResource(R.drawable.storms);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        temperatureFormatter = new ForecastFragment();
        setContentView(R.layout.detail_weather);
        super.onCreate(savedInstanceState);
        // The extras supply the forecast JSON and the display strings; date and locationTag are
        // shown exactly as passed, without parsing.
        Bundle extras = getIntent().getExtras();
        json = extras.getString("json");
        dayIndex = extras.getString("some");
        iconId = extras.getInt("icon");
        date = extras.getString("dates");
        locationTag = extras.getString("LocationTag");
        // A JSONException stops parsing at the failing key. Fields read before it keep their
        // values, and the rest stay as they were; with no weather id read, no icon is set.
        try {
            JSONObject requiredObject = new JSONObject(json);
            JSONArray weatherArray = requiredObject.getJSONArray("list");
            cityName = requiredObject.getJSONObject("city").getString("name");
            // Picks the day by index, so dayIndex "2" gives the third object in "list". An index
            // outside the array throws JSONException, which the catch below handles.
            JSONObject daySelected = weatherArray.getJSONObject(Integer.parseInt(dayIndex));
            pressure = daySelected.getString("pressure");
            windSpeed = daySelected.getString("speed");
            humidity =  daySelected.getString("humidity");
            JSONArray weatherArray1 = daySelected.getJSONArray("weather");
            // Only the first entry of the day's "weather" array supplies the description and the
            // condition id.
            JSONObject weatherObject = weatherArray1.getJSONObject(0);
            description = weatherObject.getString("main");
            weatherId = weatherObject.getString("id");
            JSONObject temperatureObject = daySelected.getJSONObject("temp");
            minTemp = temperatureObject.getString("min");
            // Each temperature is read as a string and at once replaced by its formatted form, so
            // from here on these fields hold display text and the degree sign is added only when
            // the views are filled.
            minTemp = temperatureFormatter.formatTemperature(minTemp);
            maxTemp = temperatureObject.getString("max");
            maxTemp = temperatureFormatter.formatTemperature(maxTemp);
            morningTemp = temperatureObject.getString("morn");
            morningTemp = temperatureFormatter.formatTemperature(morningTemp);
            eveningTemp = temperatureObject.getString("eve");
            eveningTemp = temperatureFormatter.formatTemperature(eveningTemp);
            nightTemp = temperatureObject.getString("night");
            nightTemp = temperatureFormatter.formatTemperature(nightTemp);
            dayTemp = temperatureObject.getString("day");
            dayTemp = temperatureFormatter.formatTemperature(dayTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bindViews();
        mainTempView.setText(dayTemp + "°");
        descriptionView.setText(description);
        minMaxView.setText(minTemp+ "°" + "  |  " +maxTemp+ "°");
        humidityView.setText("Humidity - " +humidity+"%");
        dateView.setText(date);
        pressureView.setText("Pressure - " +pressure);
        windSpeedView.setText("Wind speed - " + windSpeed);
        placeView.setText(locationTag);
        morningTempView.setText("Morning - "+ morningTemp + "°");
        nightTempView.setText("Night - "+ nightTemp + "°");
        eveningTempView.setText("Evening - " + eveningTemp + "°");
        if (weatherId != null) {
            setWeatherIcon(weatherId);
        }


    }

}
