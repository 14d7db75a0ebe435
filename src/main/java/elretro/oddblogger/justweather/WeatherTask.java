/*
 * Fetches a weather forecast and a place description for the activity's coordinates, then turns
 * them into swipeable pages. AsyncTask runs fetchWeather on a background thread through
 * doInBackground, then showWeatherPages on the UI thread through onPostExecute. The two halves
 * share no return value: fetchWeather writes the responses and parsed location lines into fields
 * of MainActivity, and showWeatherPages reads them back. The activity must set requestUrl,
 * latitude and longitude before the task is executed.
 */
package elretro.oddblogger.justweather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/** class: runs the weather and location requests over HTTP in the background
 *
 */
class WeatherTask extends AsyncTask<String, Void, String> {

    /**
     * Must be a FragmentActivity, because showWeatherPages casts it to one to get the support
     * fragment manager; it is also the context for the failure Toast.
     */
    public Context context;
    final MainActivity activity;

    public WeatherTask(MainActivity activity, Context context) {
        super();
        this.activity = activity;
        /** context used by ViewPager adapter in showWeatherPages */
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        /** before running the task in background */
        super.onPreExecute();
    }

    /**
     * The uri arguments are handed on, but fetchWeather reads its address from activity.requestUrl
     * instead.
     */
    @Override
    protected String doInBackground(String... uri) {
        /** background (on different thread) */
        return this.fetchWeather(uri);
    }

    /**
     * Runs on the UI thread after doInBackground finishes, so it may touch views and read the
     * activity fields written in the background.
     */
    @Override
    protected void onPostExecute(String result) {
        /** into user interface after run */
        this.showWeatherPages(result);
    }

    /**
     * Always returns null. The results travel through fields of the activity, which onPostExecute
     * then reads on the UI thread; weatherResponse stays null when the weather request fails.
     */
    protected  String fetchWeather(String[] uri) {
        /** request weather json, then the location details for lat & lon */
        Log.d("Weather", activity.requestUrl);

        InputStream inputStream = null;
        HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        HttpPost httpPost = new HttpPost(activity.requestUrl);
        httpPost.setHeader("Content-type","application/json");
        // Cleared first so that a failed request leaves it null, which is the signal
        // showWeatherPages checks.
        activity.weatherResponse = null;

        try {
            HttpResponse weatherResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = weatherResponse.getEntity();
            inputStream = httpEntity.getContent();

            BufferedReader oBufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"),8);
            StringBuilder oStringBuilder = new StringBuilder();
            String sLine = null;
            while ((sLine = oBufferedReader.readLine()) != null) {
                // readLine strips line terminators, so one newline is added back per line to keep
                // the body's line breaks.
                oStringBuilder.append(sLine + "\n");
            }

            activity.weatherResponse = oStringBuilder.toString();
            // weatherJson is the copy that showWeatherPages puts into the fragment bundle.
            activity.weatherJson = activity.weatherResponse;

            /** request location json from yahoo! */
            activity.locationUrl = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.maps.findLocation%20where%20q%3D%22" + activity.latitude + "%2C" + activity.longitude + "%22%20and%20gflags%3D%22R%22&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";
            // A separate client for the location lookup; it is shut down right after its request,
            // before the JSON is parsed.
            DefaultHttpClient httpClient2 = new DefaultHttpClient(new BasicHttpParams());
            HttpPost postRequest2 = new HttpPost(activity.locationUrl);
            postRequest2.setHeader("Content-type", "application/json");
            activity.locationResponse = null;

            // This inner try keeps a failed location request from aborting the weather result: the
            // error is only printed and locationResponse stays null.
            try {
                HttpResponse response2 = httpClient2.execute(postRequest2);
                InputStream inputStream2 = response2.getEntity().getContent();
                try {
                    BufferedReader oBufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2,"UTF-8"),8);
                    StringBuilder oStringBuilder2 = new StringBuilder();
                    String sLine2 = null;
                    while ((sLine2 = oBufferedReader2.readLine()) != null) {
                        oStringBuilder2.append(sLine2 + "\n");
                    }
                    activity.locationResponse = oStringBuilder2.toString();
                } finally {
                    if (inputStream2 != null) {
                        try {
                          inputStream2.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
              e.printStackTrace();
            }
            httpClient2.getConnectionManager().shutdown();

            try {
                // Walks query.results.json.ResultSet.Results. A missing key throws JSONException
                // partway, so fields assigned before the failing key are updated and the rest keep
                // their earlier values.
                JSONObject oJsonObject2 = new JSONObject(activity.locationResponse);
                oJsonObject2 = oJsonObject2.getJSONObject("query");
                oJsonObject2 = oJsonObject2.getJSONObject("results");
                oJsonObject2 = oJsonObject2.getJSONObject("json");
                oJsonObject2 = oJsonObject2.getJSONObject("ResultSet");
                oJsonObject2 = oJsonObject2.getJSONObject("Results");
                activity.woeid = oJsonObject2.getString("woeid");
                activity.locationLine1 = oJsonObject2.getString("line1");
                activity.locationLine2 = oJsonObject2.getString("line2");
                activity.locationLine3 = oJsonObject2.getString("line3");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any failure in the weather request skips the whole location request, so every
            // location field keeps its earlier value, and showWeatherPages reports the failure.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, closing the weather stream and releasing the
            // first client's connections.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpClient.getConnectionManager().shutdown();
        }

        try {
            /** only checks that the weather json holds a "list" */
            JSONObject oJsonObject = new JSONObject(activity.weatherResponse);
            // The array is fetched and discarded; a missing or non-array "list" only prints a
            // stack trace and does not null weatherResponse.
            oJsonObject.getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The result argument plays no part in the decision; success is read from
     * activity.weatherResponse.
     */
    protected void showWeatherPages(String result) {
        /** append to pages adapter and display */
        if (activity.weatherResponse == null) {
            Toast.makeText(context, "Could not load the weather. Please try again later.", Toast.LENGTH_LONG).show();
            return;
        }
        // One bundle is shared by both fragments, so each receives the same "json" and "Location"
        // values.
        Bundle bundle = new Bundle();
        bundle.putString("json", activity.weatherJson);
        bundle.putString("Location", activity.locationLine2);
        // Each successful run appends two more fragments to activity.items; nothing in this code
        // removes earlier ones.
        activity.items.add(Fragment.instantiate(activity.context, WeatherFragment.class.getName(), bundle));
        activity.items.add(Fragment.instantiate(activity.context, ForecastFragment.class.getName(), bundle));
        // A new adapter is built over the same list each time and replaces the pager's previous
        // adapter.
        activity.pagerAdapter = new WeatherPagerAdapter(activity, ((FragmentActivity)context).getSupportFragmentManager(), activity.items);
        ((ViewPager)activity.findViewById(R.id.pager)).setAdapter(activity.pagerAdapter);
        super.onPostExecute(result);
    }

}
