/*
 * Builds a seven-day forecast list from a JSON string passed in the fragment arguments.
 * onActivityCreated runs the steps in a fixed order: it creates the lists, sets the day and night
 * flags from the clock, and parses days 0 to 6 of the JSON "list" array into parallel lists. It
 * then appends seven day labels and only after that copies each list into an array for
 * ForecastListAdapter. Index i in every list and array describes the same day, which lets the
 * adapter pair a temperature with its icon and label. It also sets up the list's click handler and
 * divider, and an arrow that scrolls the ViewPager back to page 0.
 */
package elretro.oddblogger.justweather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastFragment extends Fragment {


/*--Forecast Params----------------------------------------------------------*/

    static String forecastUrl = "http://api.openweathermap.org/data/2.5/forecast/daily?";
    /**
     * latParam has no leading "&" because it comes straight after the "?" that ends forecastUrl;
     * each later fragment starts with "&" so it can be appended after it.
     */
    static String latParam = "lat=";
    static String lonParam = "&lon=";
    static String metricUnitsParam = "&units=metric";
    static String appIdParam = "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
    /**
     * Values for each day, where day N is entry N of the JSON "list" array; after parsing, the
     * temperature fields hold the formatTemperature result, while humidity, id and condition hold
     * the raw text.
     */
    String day0Temp;
    String day0MaxTemp;
    String day0MinTemp;
    String day0Humidity;
    String day0WeatherId;
    String day0Condition;
    String day1Temp;
    String day1MaxTemp;
    String day1MinTemp;
    String day1Humidity;
    String day1WeatherId;
    String day1Condition;
    String day2Temp;
    String day2MaxTemp;
    String day2MinTemp;
    String day2Humidity;
    String day2WeatherId;
    String day2Condition;
    String day3Temp;
    String day3MaxTemp;
    String day3MinTemp;
    String day3Humidity;
    String day3WeatherId;
    String day3Condition;
    String day4Temp;
    String day4MaxTemp;
    String day4MinTemp;
    String day4Humidity;
    String day4WeatherId;
    String day4Condition;
    String day5Temp;
    String day5MaxTemp;
    String day5MinTemp;
    String day5Humidity;
    String day5WeatherId;
    String day5Condition;
    String day6Temp;
    String day6MaxTemp;
    String day6MinTemp;
    String day6Humidity;
    String day6WeatherId;
    String day6Condition;
    /**
     * Copied from the "Location" argument in onActivityCreated.
     */
    String location;
    /**
     * Labels for days 0 to 6, built by loadDayLabels.
     */
    String dayLabel0;
    String dayLabel1;
    String dayLabel2;
    String dayLabel3;
    String dayLabel4;
    String dayLabel5;
    String dayLabel6;
    /**
     * Raw lists, one entry per day appended in day order; position i in each list must refer to
     * the same day.
     */
    ArrayList dayTemps;
    ArrayList minTemps;
    ArrayList maxTemps;
    ArrayList humidities;
    ArrayList conditions;
    ArrayList dayLabels;
    ArrayList iconIds;
    ListView forecastList;
    /**
     * Arrays copied from the lists by convertListsToArrays and passed to ForecastListAdapter.
     */
    String[] dayTempArray;
    String[] minTempArray;
    String[] maxTempArray;
    String[] humidityArray;
    String[] conditionArray;
    String[] dayLabelArray;
    Integer[] iconIdArray;

    String emptyText = "";
    /**
     * Both start true; updateDaytimeFlags sets exactly one of them true and the other false.
     */
    Boolean daytime = true;
    Boolean nighttime = true;
    boolean unusedFlagA = false;
    boolean unusedFlagB = false;
    boolean unusedFlagC = false;
    int unusedCounterA = 0;
    int unusedCounterB = 0;
    /**
     * Forecast JSON text read from the "json" argument.
     */
    String json = null;
    String unusedText = "";
    int unusedCounter = 0;
    static String iconUrlBase = "http://openweathermap.org/img/w/" ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.forecast_fragment, container, false);
        return rootView;
    }


    // Cuts the value to four characters and appends ".0" to short whole numbers
    public String formatTemperature(String temperature) {
        // Cuts rather than rounds. For example "23.456" becomes "23.4" and "-5.25" becomes "-5.2".
        // A cut that ends in the decimal point drops it, so "-12.5" becomes "-12".
        if (temperature.length() > 4) {
            temperature = temperature.substring(0,4);
            if (temperature.endsWith("."))
                temperature = temperature.substring(0, 3);
        }
        // A short whole number gains a decimal place, so "7" becomes "7.0" and "-5" becomes
        // "-5.0"; "100" has three characters and is left as is.
        if (temperature.length() <= 2) {
            temperature = temperature.concat(".0");
        }
        return temperature;
    }

    @Override
    public void onAttach(Activity activity) {
                super.onAttach(activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // getArguments() must be non-null here; a missing "json" key leaves json null and parsing
        // fails.
        json = getArguments().getString("json");
        location = getArguments().getString("Location");
        // The lists are created before parsing because parseForecastJson, addWeatherIcon and
        // loadDayLabels append to them.
        dayTemps = new ArrayList();
        minTemps = new ArrayList();
        maxTemps = new ArrayList();
        humidities = new ArrayList();
        conditions = new ArrayList();
        iconIds = new ArrayList();
        dayLabels = new ArrayList();

        // convertListsToArrays must come last, because the arrays are copied from the lists at
        // that moment and later additions would not reach the adapter.
        updateDaytimeFlags();
        parseForecastJson();
        loadDayLabels();
        convertListsToArrays();

        // The adapter takes conditions before humidities, an order that differs from the field
        // declarations; swapping two String arrays compiles fine but shows values in the wrong
        // place.
        ForecastListAdapter forecastListAdapter = new ForecastListAdapter(getActivity(), dayTempArray, minTempArray, maxTempArray, conditionArray, humidityArray, iconIdArray, dayLabelArray);
        // These views are looked up through the activity's whole view tree, so R.id.list,
        // R.id.pager and R.id.ic_arrow2 must exist there by now; a missing id gives null and the
        // next call on it throws.
        forecastList = (ListView) getActivity().findViewById(R.id.list);
        forecastList.setAdapter(forecastListAdapter);
        forecastList.setOnItemClickListener(new ForecastItemClickListener(this));
        // A horizontal gradient that is transparent at both ends, drawn as a one-pixel line
        // between rows.
        forecastList.setDivider(new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0, 0xB2DFDBFF, 0}));
        forecastList.setDividerHeight(1);

        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        ImageView arrow_up = (ImageView) getActivity().findViewById(R.id.ic_arrow2);
        arrow_up.setOnClickListener(new ScrollToFirstPageListener(this, viewPager));

        super.onActivityCreated(savedInstanceState);
    }


    private void parseForecastJson() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // If any read below throws JSONException, for example because the array has fewer than
            // seven entries, the rest is skipped and the lists keep only the days read before the
            // failure.
            JSONArray weatherList = jsonObject.getJSONArray("list");
            JSONObject day0 = weatherList.getJSONObject(0);
            JSONObject tempObj = day0.getJSONObject("temp");
            // getString returns the text form of a numeric value, which formatTemperature then
            // shortens.
            day0Temp = tempObj.getString("day");
            day0MinTemp = tempObj.getString("min");
            day0MaxTemp = tempObj.getString("max");
            // Humidity is stored as read, without formatting.
            day0Humidity = day0.getString("humidity");
            JSONArray weatherObj = day0.getJSONArray("weather");
            JSONObject weatherObj2 = weatherObj.getJSONObject(0);
            day0WeatherId = weatherObj2.getString("id");
            day0Condition = weatherObj2.getString("main");
            day0Temp = formatTemperature(day0Temp);
            day0MinTemp = formatTemperature(day0MinTemp);
            day0MaxTemp = formatTemperature(day0MaxTemp);
            dayTemps.add(day0Temp);
            minTemps.add(day0MinTemp);
            maxTemps.add(day0MaxTemp);
            humidities.add(day0Humidity);
            conditions.add(day0Condition);
            addWeatherIcon(day0WeatherId);

            JSONObject day1 = weatherList.getJSONObject(1);
            JSONObject tempObj1 = day1.getJSONObject("temp");
            day1Temp = tempObj1.getString("day");
            day1MinTemp = tempObj1.getString("min");
            day1MaxTemp = tempObj1.getString("max");
            day1Humidity = day1.getString("humidity");
            JSONArray weatherObj3 = day1.getJSONArray("weather");
            JSONObject weatherObj4 = weatherObj3.getJSONObject(0);
            day1WeatherId = weatherObj4.getString("id");
            day1Condition = weatherObj4.getString("main");
            day1Temp = formatTemperature(day1Temp);
            day1MinTemp = formatTemperature(day1MinTemp);
            day1MaxTemp = formatTemperature(day1MaxTemp);
            dayTemps.add(day1Temp);
            minTemps.add(day1MinTemp);
            maxTemps.add(day1MaxTemp);
            humidities.add(day1Humidity);
            conditions.add(day1Condition);
            addWeatherIcon(day1WeatherId);

            JSONObject day2 = weatherList.getJSONObject(2);
            JSONObject tempObj2 = day2.getJSONObject("temp");
            day2Temp = tempObj2.getString("day");
            day2MinTemp = tempObj2.getString("min");
            day2MaxTemp = tempObj2.getString("max");
            day2Humidity = day2.getString("humidity");
            JSONArray weatherObj5 = day2.getJSONArray("weather");
            JSONObject weatherObj6 = weatherObj5.getJSONObject(0);
            day2WeatherId = weatherObj6.getString("id");
            day2Condition = weatherObj6.getString("main");
            // For this day the icon is added before the temperatures, but every JSON read for the
            // day has already succeeded, so all lists still gain one entry each.
            addWeatherIcon(day2WeatherId);
            day2Temp = formatTemperature(day2Temp);
            day2MinTemp = formatTemperature(day2MinTemp);
            day2MaxTemp = formatTemperature(day2MaxTemp);
            dayTemps.add(day2Temp);
            minTemps.add(day2MinTemp);
            maxTemps.add(day2MaxTemp);
            humidities.add(day2Humidity);
            conditions.add(day2Condition);

            JSONObject day3 = weatherList.getJSONObject(3);
            JSONObject tempObj3 = day3.getJSONObject("temp");
            day3Temp = tempObj3.getString("day");
            day3MinTemp = tempObj3.getString("min");
            day3MaxTemp = tempObj3.getString("max");
            day3Humidity = day3.getString("humidity");
            JSONArray weatherObj7 = day3.getJSONArray("weather");
            JSONObject weatherObj8 = weatherObj7.getJSONObject(0);
            day3WeatherId = weatherObj8.getString("id");
            day3Condition = weatherObj8.getString("main");
            day3Temp = formatTemperature(day3Temp);
            day3MinTemp = formatTemperature(day3MinTemp);
            day3MaxTemp = formatTemperature(day3MaxTemp);
            dayTemps.add(day3Temp);
            minTemps.add(day3MinTemp);
            maxTemps.add(day3MaxTemp);
            humidities.add(day3Humidity);
            conditions.add(day3Condition);
            addWeatherIcon(day3WeatherId);

            JSONObject day4 = weatherList.getJSONObject(4);
            JSONObject tempObj4 = day4.getJSONObject("temp");
            day4Temp = tempObj4.getString("day");
            day4MinTemp = tempObj4.getString("min");
            day4MaxTemp = tempObj4.getString("max");
            day4Humidity = day4.getString("humidity");
            JSONArray weatherObj9 = day4.getJSONArray("weather");
            JSONObject weatherObj10 = weatherObj9.getJSONObject(0);
            day4WeatherId = weatherObj10.getString("id");
            day4Condition = weatherObj10.getString("main");
            day4Temp = formatTemperature(day4Temp);
            day4MinTemp = formatTemperature(day4MinTemp);
            day4MaxTemp = formatTemperature(day4MaxTemp);
            dayTemps.add(day4Temp);
            minTemps.add(day4MinTemp);
            maxTemps.add(day4MaxTemp);
            humidities.add(day4Humidity);
            conditions.add(day4Condition);
            addWeatherIcon(day4WeatherId);


            JSONObject day5 = weatherList.getJSONObject(5);
            JSONObject tempObj5 = day5.getJSONObject("temp");
            day5Temp = tempObj5.getString("day");
            day5MinTemp = tempObj5.getString("min");
            day5MaxTemp = tempObj5.getString("max");
            day5Humidity = day5.getString("humidity");
            JSONArray weatherObj11 = day5.getJSONArray("weather");
            JSONObject weatherObj12 = weatherObj11.getJSONObject(0);
            day5WeatherId = weatherObj12.getString("id");
            day5Condition = weatherObj12.getString("main");
            day5Temp = formatTemperature(day5Temp);
            day5MinTemp = formatTemperature(day5MinTemp);
            day5MaxTemp = formatTemperature(day5MaxTemp);
            dayTemps.add(day5Temp);
            minTemps.add(day5MinTemp);
            maxTemps.add(day5MaxTemp);
            humidities.add(day5Humidity);
            conditions.add(day5Condition);
            addWeatherIcon(day5WeatherId);

            JSONObject day6 = weatherList.getJSONObject(6);
            JSONObject tempObj6 = day6.getJSONObject("temp");
            day6Temp = tempObj6.getString("day");
            day6MinTemp = tempObj6.getString("min");
            day6MaxTemp = tempObj6.getString("max");
            day6Humidity = day6.getString("humidity");
            JSONArray weatherObj13 = day6.getJSONArray("weather");
            JSONObject weatherObj14 = weatherObj13.getJSONObject(0);
            day6WeatherId = weatherObj14.getString("id");
            day6Condition = weatherObj14.getString("main");
            day6Temp = formatTemperature(day6Temp);
            day6MinTemp = formatTemperature(day6MinTemp);
            day6MaxTemp = formatTemperature(day6MaxTemp);
            dayTemps.add(day6Temp);
            minTemps.add(day6MinTemp);
            maxTemps.add(day6MaxTemp);
            humidities.add(day6Humidity);
            conditions.add(day6Condition);
            addWeatherIcon(day6WeatherId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void convertListsToArrays() {
        // toArray fills the presized array and returns it; the cast is needed because the lists
        // are raw ArrayLists.
        dayTempArray = new String[dayTemps.size()];
        dayTempArray = (String[]) dayTemps.toArray(dayTempArray);
        minTempArray = new String[minTemps.size()];
        minTempArray = (String[]) minTemps.toArray(minTempArray);
        maxTempArray = new String[maxTemps.size()];
        maxTempArray = (String[]) maxTemps.toArray(maxTempArray);
        humidityArray = new String[humidities.size()];
        humidityArray = (String[]) humidities.toArray(humidityArray);
        conditionArray = new String[conditions.size()];
        conditionArray = (String[]) conditions.toArray(conditionArray);
        iconIdArray = new Integer[iconIds.size()];
        // iconIds holds boxed Integer values from the int drawable ids, so it copies into an
        // Integer[].
        iconIdArray = (Integer[]) iconIds.toArray(iconIdArray);
        // dayLabels always has seven entries, so dayLabelArray can be longer than the other arrays
        // when parsing stopped early.
        dayLabelArray = new String[dayLabels.size()];
        dayLabelArray = (String[]) dayLabels.toArray(dayLabelArray);
    }

    @SuppressLint("SimpleDateFormat")
    private void updateDaytimeFlags() {
        Date date = new Date();
        // "kk" gives the hour as 1 to 24, so 14:05 becomes 1405 and 00:30 becomes 2430; the result
        // is read as one four-digit number.
        String timeToCheck = new SimpleDateFormat("kkmm").format(date);
        int timeInHours = Integer.parseInt(timeToCheck);
        // Exactly 600 and 1800 fall in this night branch, and 2430 (half past midnight) does too
        // because it is at least 1800; 1405 goes to the day branch.
        if (timeInHours >= 1800 || timeInHours <= 600) {
            daytime = false;
            nighttime = true;
        } else if (timeInHours >= 600 && timeInHours <= 1800) {
            daytime = true;
            nighttime = false;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDayLabel(int daysAhead, Date date) {
        String formattedDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over month and year ends, so two days after a month's last day
        // lands on the 2nd of the next month.
        calendar.add(Calendar.DATE, daysAhead);
        Date day = calendar.getTime();
        // The pattern uses the device's default locale, so weekday and month names follow the
        // system language.
        formattedDate = new SimpleDateFormat("EEE, MMM d").format(day);
        return formattedDate;
    }

    private void loadDayLabels() {
        // All labels are computed from this one Date, so they stay consecutive even if the call
        // crosses midnight.
        Date date = new Date();
        // The first two labels are fixed English text rather than dates.
        dayLabel0 = "Today";
        dayLabel1 = "Tomorrow";
        dayLabel2 = formatDayLabel(2, date);
        dayLabel3 = formatDayLabel(3, date);
        dayLabel4 = formatDayLabel(4, date);
        dayLabel5 = formatDayLabel(5, date);
        dayLabel6 = formatDayLabel(6, date);
        dayLabels.add(dayLabel0);
        dayLabels.add(dayLabel1);
        dayLabels.add(dayLabel2);
        dayLabels.add(dayLabel3);
        dayLabels.add(dayLabel4);
        dayLabels.add(dayLabel5);
        dayLabels.add(dayLabel6);
    }

    // Maps an OpenWeatherMap condition id to the matching drawable
    private void addWeatherIcon(String weatherIdString) {
        // A non-numeric id throws NumberFormatException, which parseForecastJson's JSONException
        // handler does not catch.
        int weatherId = Integer.parseInt(weatherIdString);
        Log.d("ID", weatherIdString);
        // Size before the checks, compared at the end to see whether any range matched.
        int iconCount = iconIds.size();
        // The ranges do not overlap, so each id adds at most one drawable. An id outside every
        // range adds 0, no icon, at the end, so that every day keeps its place in iconIds.
        if ((weatherId == 200) || (weatherId > 200 && weatherId < 233))
            iconIds.add(R.drawable.storms);
        if (weatherId == 501 || weatherId == 500)
        iconIds.add(R.drawable.rain);
        if (weatherId > 501 && weatherId < 532)
            iconIds.add(R.drawable.rain);
        if ((weatherId == 600) || (weatherId > 600 && weatherId < 623))
            iconIds.add(R.drawable.snow);
        if (weatherId > 700 && weatherId < 782)
            iconIds.add(R.drawable.fog);
        if (weatherId == 800)
            iconIds.add(R.drawable.sunny);
        if (weatherId == 804)
            iconIds.add(R.drawable.cloudyall);
        // For example 802 lies between 800 and 804 and gets sun_cloud; 800 and 804 have their own
        // checks above.
        if (weatherId > 800 && weatherId < 804)
            iconIds.add(R.drawable.sun_cloud);
        if (weatherId == 900 || weatherId == 901 || weatherId == 902)
            iconIds.add(R.drawable.tornado);
        if (weatherId == 903)
            iconIds.add(R.drawable.chilled);
        if (weatherId == 904)
            iconIds.add(R.drawable.burning);
        if (weatherId == 905 || weatherId == 952 || weatherId > 952 && weatherId < 960)
            iconIds.add(R.drawable.winds);
        if (weatherId == 906)
            iconIds.add(R.drawable.hailstorm);
        if (weatherId == 960 || weatherId > 960 && weatherId < 963)
            iconIds.add(R.drawable.storms);
        if (iconIds.size() == iconCount)
            iconIds.add(0);

    }
}
