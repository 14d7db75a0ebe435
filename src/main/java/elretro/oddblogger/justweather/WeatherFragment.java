/*
 * Fragment that shows today's forecast from a JSON string passed in its arguments under "json".
 * onActivityCreated wires the drawer and pager arrows, then parses the first day of the "list"
 * array. It shows the city, high, low and a main temperature chosen by the local time, sets
 * isDaytime, and calls updateWeatherViews, which maps the weather id to two lines of text and an
 * icon. The two methods share the parsed strings and flags through fields, so updateWeatherViews
 * must run after parsing. All views are found through getActivity().findViewById.
 */
package elretro.oddblogger.justweather;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends Fragment {

	/**
	 * Recreated on every onActivityCreated call; here it only supplies formatTemperature for the
	 * six raw temperature strings.
	 */
	ForecastFragment converter;
	String mornTemp, minTemp, maxTemp, nightTemp, eveTemp, dayTemp;
	Context appContext = getActivity();
	String emptyText="";

	TextView mainTempView;

	/**
	 * forecastUrl ends in "?" and the later pieces begin with "&". Joining forecastUrl, latParam,
	 * a latitude, lonParam, a longitude, unitsParam and apiKeySuffix in that order therefore forms
	 * one query string.
	 */
	static String iconUrlBase = "http://openweathermap.org/img/w/";
	static String forecastUrl = "http://api.openweathermap.org/data/2.5/forecast/daily?";
	static String latParam = "lat=";
	static String lonParam = "&lon=";
	static String unitsParam = "&units=metric";
	static String apiKeySuffix = "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
	/**
	 * Replaced in onActivityCreated by the "Location" argument, which is null if the arguments
	 * lack that key.
	 */
	String locationName = "YourLocation";
	String jsonText = null;
	JSONObject forecastJson;
	boolean loaded = false, refreshing = false;
	boolean hasError = false;
	int retryCount = 0;
	int pendingCode = 0;

	/**
	 * Raw strings read from the first forecast day; weatherId must hold a whole number for
	 * updateWeatherViews.
	 */
	String cityName, jsonHumidity, weatherId, iconCode;

	/**
	 * Both start false and are set from the clock in onActivityCreated before updateWeatherViews
	 * reads isDaytime.
	 */
	boolean isDaytime = false, isNight = false;

	int weatherCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_main, container, false);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Parses the forecast, fills the header views, then picks the temperature that matches the
	 * local time. A JSONException from any read, including an empty list or weather array, skips
	 * every setText below. super.onActivityCreated still runs last.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		converter = new ForecastFragment();
		// getArguments() must be non-null here, or this line throws NullPointerException before
		// any view is touched.
		jsonText = getArguments().getString("json");
		locationName = getArguments().getString("Location");
		// These lookups search the activity's views, so the drawer, pager, nav_icon and ic_arrow
		// must be in its layout. A missing icon makes setOnClickListener throw
		// NullPointerException.
		final DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawer_layout);
		final ListView mDrawerList = (ListView) getActivity().findViewById(
				R.id.left_drawer);
		final ViewPager mViewPager = (ViewPager) getActivity().findViewById(R.id.pager);
		ImageView toggleImage = (ImageView) this.getActivity().findViewById(
				R.id.nav_icon);
		ImageView toggleImage2 = (ImageView) this.getActivity().findViewById(
				R.id.ic_arrow);
		// The nav icon opens the drawer list, and the arrow scrolls the pager to page 1.
		toggleImage.setOnClickListener(new DrawerToggleClickListener(this,
				mDrawerLayout, mDrawerList));
		toggleImage2.setOnClickListener(new PagerArrowClickListener(this,
				mViewPager));

		TextView placeView = (TextView) getActivity()
				.findViewById(R.id.place);
		TextView highTempView = (TextView) getActivity().findViewById(
				R.id.temp_high);
		TextView lowTempView = (TextView) getActivity().findViewById(
				R.id.temp_low);

		try {
			forecastJson = new JSONObject(jsonText);
			JSONObject cityjson = forecastJson.getJSONObject("city");
			cityName = cityjson.getString("name");
			// The id value is discarded, but a city without an "id" still throws JSONException and
			// skips the rest.
			cityjson.getString("id");

			JSONArray fetchedArray = forecastJson.getJSONArray("list");
			// Only index 0, the first day of the list, feeds the header.
			JSONObject dayForecastjson = fetchedArray.getJSONObject(0);
			JSONObject temperature = dayForecastjson.getJSONObject("temp");

			mornTemp = temperature.getString("morn");
			// Each raw value is replaced in place by its formatted form; min and max are formatted
			// further down, after the weather reads.
			mornTemp = converter.formatTemperature(mornTemp);

			eveTemp = temperature.getString("eve");
			eveTemp = converter.formatTemperature(eveTemp);

			nightTemp = temperature.getString("night");
			nightTemp = converter.formatTemperature(nightTemp);

			dayTemp = temperature.getString("day");
			dayTemp  = converter.formatTemperature(dayTemp);
			
			minTemp = temperature.getString("min");
			maxTemp = temperature.getString("max");
			
			jsonHumidity = dayForecastjson.getString("humidity");

			JSONArray weatherArray = dayForecastjson.getJSONArray("weather");
			JSONObject objWeather = weatherArray.getJSONObject(0);
			weatherId = objWeather.getString("id");
			iconCode = objWeather.getString("icon");

			minTemp = converter.formatTemperature(minTemp);
			maxTemp = converter.formatTemperature(maxTemp);

			mainTempView = (TextView) getActivity().findViewById(
					R.id.temp_main);

			placeView.setText(cityName);
			Date date = new Date();
			// The k pattern gives the hour from 1 to 24, so 14:35 gives "1435", 09:05 gives
			// "0905", and 00:30 gives "2430".
			SimpleDateFormat sdfDate = new SimpleDateFormat("kkmm");
			String strDate = sdfDate.format(date);
			int timeInt = Integer.parseInt(strDate);

			// The four ranges cover every value, so mPeriod is always set: 905 is morning (0),
			// 1435 is day (1), 1900 is evening (2), and 2430 or 230 is night (3).
			int mPeriod = 0;
			if (timeInt >= 400 && timeInt < 1000) // morning
			{
				mPeriod = 0;
			} else if (timeInt >= 1000 && timeInt < 1700) // day
			{
				mPeriod = 1;
			} else if (timeInt >= 1700 && timeInt < 2100) // evening
			{
				mPeriod = 2;
			} else if (timeInt >= 2100 || timeInt < 400) // night
			{
				mPeriod = 3;
			}

			switch (mPeriod) {
			case 0:
				mainTempView.setText(mornTemp + "\u00B0");
				break;
			case 1:
				mainTempView.setText(dayTemp + "\u00B0");
				break;
			case 2:
				mainTempView.setText(eveTemp + "\u00B0");
				break;
			case 3:
				mainTempView.setText(nightTemp + "\u00B0");
				break;
			}

			highTempView.setText(maxTemp + "\u00B0");
			lowTempView.setText(minTemp + "\u00B0");
			
			// With kkmm, the first hour after midnight reads 2400 to 2459, which the >= 1800 test
			// counts as night.
			if (timeInt >= 1800 || timeInt <=500) // night
			{
				isDaytime = false;
				isNight = true;
			} else if (timeInt >= 600 && timeInt <= 1800) // day
			{
				isDaytime = true;
				isNight = false;
			} 
			
			
			// isDaytime is false from 1800 to 500, which selects the moon icons for codes 800 to
			// 803, and true from 600 to before 1800. From 501 to 599 it keeps its earlier value.
			updateWeatherViews();
			
		} catch (JSONException e) {
			// Only JSONException is caught; a NumberFormatException from updateWeatherViews passes
			// through this method.
			e.printStackTrace();
		}

		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Sets the description pair and the icon from weatherCode through independent ifs. The ranges
	 * do not overlap, so at most one block runs, and a code such as 300 or 700 matches none and
	 * leaves the views as they were.
	 */
	private void updateWeatherViews()
	{
		// Throws NumberFormatException if weatherId is not a plain integer string such as "803".
		weatherCode = Integer.parseInt(weatherId);
		
		// A missing view throws NullPointerException at the first setText or setBackgroundResource
		// that reaches it.
		TextView descMainView = (TextView) getActivity()
				.findViewById(R.id.desc_main);
		TextView descExtraView = (TextView) getActivity()
				.findViewById(R.id.desc_extra);
		ImageView iconView = (ImageView) getActivity()
				.findViewById(R.id.icon_view);
		
		// Codes 200 through 232 inclusive.
		if ((weatherCode == 200) || weatherCode > 200 && weatherCode < 233) {
			descMainView.setText("Thunderstorms today. Stay inside");
			descExtraView.setText("I just hope you are not scared of lighting and thunderstorms.");
			iconView.setBackgroundResource(R.drawable.storms);
		}

		// Codes 500 and 501 get the umbrella wording, and 502 through 531 get the raincoat wording
		// below; both use the rain icon.
		if (weatherCode == 501 || weatherCode == 500) {
			descMainView.setText("It might rain a lil bit.");
			descExtraView.setText("Would be a good idea to take your umbrella with you today.");
			iconView.setBackgroundResource(R.drawable.rain);
		}
		if (weatherCode > 501 && weatherCode < 532) {
			descMainView.setText("You'll definitely get wet. It's raining.");
			descExtraView.setText("Umbrella won't do it this time. Time to get your raincoat out. ");
			iconView.setBackgroundResource(R.drawable.rain);
		}
		// Codes 600 through 622 inclusive.
		if ((weatherCode == 600) || weatherCode > 600 && weatherCode < 623) {
			descMainView.setText("Snow is falling.");
			descExtraView.setText("Don't complain about the snow on your neighbors roof when your own doorstep is unclean.");
			iconView.setBackgroundResource(R.drawable.snow);
		}
		// Codes 701 through 781; 700 itself is excluded by the strict > test.
		if (weatherCode > 700 && weatherCode < 782) {
			descMainView.setText("It's freaking foggy out there.");
			descExtraView.setText("You won't see a thing out of the window. Give it a try.");
			iconView.setBackgroundResource(R.drawable.fog);
		}
		// isDaytime, set in onActivityCreated, picks the sun or the full moon.
		if (weatherCode == 800) {
			descMainView.setText("No clouds. Sky is clear.");
			descExtraView
					.setText("Enjoy looking at the beautiful and clear sky today. :)");
			if (isDaytime) {
				iconView.setBackgroundResource(R.drawable.sunny);
			} else {
				iconView.setBackgroundResource(R.drawable.fullmoon);
			}

		}
		if (weatherCode == 804) {
			descMainView.setText("Clouds have covered the sky.");
			descExtraView
					.setText("The blue sky is not visible because of clouds. It might rain as well.");
			iconView.setBackgroundResource(R.drawable.cloudyall);
		}
		if (weatherCode > 800 && weatherCode < 804) {
			descMainView.setText("Some clouds out there.");
			descExtraView
					.setText("Enjoy looking at the beautiful and clear sky today. :)");

			if (isDaytime) {
				iconView.setBackgroundResource(R.drawable.sun_cloud);
			} else {
				iconView.setBackgroundResource(R.drawable.cloud_moon);
			}
		}
		// Codes 900 through 906 are matched one code each, with 900 to 902 sharing the tornado
		// icon.
		if (weatherCode == 900) {
			descMainView.setText("There's a Tornado!");
			descExtraView
					.setText("What in the world you are doing on your phone this time?");
			iconView.setBackgroundResource(R.drawable.tornado);
		}
		if (weatherCode == 901) {
			descMainView.setText("Tropical Storm might be on way.");
			descExtraView.setText("Take necessary measures. ");
			iconView.setBackgroundResource(R.drawable.tornado);
		}
		if (weatherCode == 902) {
			descMainView.setText("There's a Hurricane!");
			descExtraView
					.setText("What in the world you are doing on your phone this time?");
			iconView.setBackgroundResource(R.drawable.tornado);
		}
		if (weatherCode == 903) {
			descMainView.setText("It's freezing out there.");
			descExtraView.setText("I can't feel my hands. Get your woolens.");
			iconView.setBackgroundResource(R.drawable.chilled);
		}
		if (weatherCode == 904) {
			descMainView.setText("It's burning like hell.");
			descExtraView
					.setText("Better to stay inside. You will get burnt outside.");
			iconView.setBackgroundResource(R.drawable.burning);
		}
		if (weatherCode == 905) {
			descMainView.setText("Can't handle the umbrella.");
			descExtraView
					.setText("Strong winds might take you and your umbrella away.");
			iconView.setBackgroundResource(R.drawable.winds);
		}
		if (weatherCode == 906) {
			descMainView.setText("Hailstorm! Get a roof.");
			descExtraView
					.setText("It'd be a good idea to hide your head under something.");
			iconView.setBackgroundResource(R.drawable.hailstorm);
		}

		// Code 951 shows calm wording with the winds icon, the same icon as 905 and 952 through
		// 959.
		if (weatherCode == 951) {
			descMainView.setText("It's really calm out there.");
			descExtraView
					.setText("Go to a park, enjoy your coffee and relax.");
			iconView.setBackgroundResource(R.drawable.winds);
		}
		// Codes 952 through 956; the next two blocks take 957 through 959 and 960 through 962.
		if (weatherCode == 952 || weatherCode > 952 && weatherCode < 957) {
			descMainView.setText("Enjoy the breeze today.");
			descExtraView
					.setText("This relaxing breeze is going to give peace to your mind.");
			iconView.setBackgroundResource(R.drawable.winds);
		}
		if (weatherCode == 957 || weatherCode > 957 && weatherCode < 960) {
			descMainView.setText("Strong winds outside!");
			descExtraView.setText("Strong winds might take your stuff away.");
			iconView.setBackgroundResource(R.drawable.winds);
		}
		if (weatherCode == 960 || weatherCode > 960 && weatherCode < 963) {
			descMainView.setText("A hurricane storm is coming!");
			descExtraView
					.setText("Take necessary precautions. Stop playing with the phone.");
			iconView.setBackgroundResource(R.drawable.storms);
		}
	}
}
