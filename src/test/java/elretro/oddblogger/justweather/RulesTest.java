/*
 * Pins small rules through their visible results. It checks how ForecastFragment formats a
 * temperature, which drawable DetailWeather picks for each weather id, and how DetailWeather
 * behaves when a day lacks fields. The detail tests build minimal one-day JSON and start
 * DetailWeather directly with the extras ForecastItemClickListener would send.
 */
package elretro.oddblogger.justweather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubServerRunner.class)
public class RulesTest {

    @Test
    public void formatTemperatureCutsToFourCharactersAndCompletesWholeNumbers() {
        ForecastFragment formatter = new ForecastFragment();
        // Longer values are cut to four characters ("23.456" to "23.4", "-5.25" to "-5.2"). Whole
        // numbers gain ".0" ("7" to "7.0"), while "100" stays unchanged.
        assertEquals("23.4", formatter.formatTemperature("23.456"));
        assertEquals("-5.2", formatter.formatTemperature("-5.25"));
        assertEquals("7.0", formatter.formatTemperature("7"));
        assertEquals("-5.0", formatter.formatTemperature("-5"));
        assertEquals("100", formatter.formatTemperature("100"));
        assertEquals("7.5", formatter.formatTemperature("7.5"));
    }

    /** The day detail picks its icon from the weather id's range; ids outside every range get none. */
    @Test
    public void weatherIdRangesPickTheirIcons() {
        // Each pair gives an id and the expected background resource, where 0 means none. Ids sit
        // on both ends of each range, such as 232 storms and 233 none, to pin its bounds.
        int[][] idToIcon = {
                {200, R.drawable.storms}, {232, R.drawable.storms}, {233, 0}, {300, 0},
                {500, R.drawable.rain}, {501, R.drawable.rain}, {531, R.drawable.rain}, {532, 0},
                {600, R.drawable.snow}, {622, R.drawable.snow}, {700, 0}, {701, R.drawable.fog}, {781, R.drawable.fog},
                {800, R.drawable.sunny}, {801, R.drawable.sun_cloud}, {803, R.drawable.sun_cloud},
                {804, R.drawable.cloudyall}, {902, R.drawable.tornado}, {903, R.drawable.chilled},
                {904, R.drawable.burning}, {905, R.drawable.winds}, {906, R.drawable.hailstorm}, {951, 0},
                {952, R.drawable.winds}, {959, R.drawable.winds}, {960, R.drawable.storms}, {962, R.drawable.storms},
                {963, 0}};
        for (int[] pair : idToIcon) {
            // Every field the detail screen reads is present, so only the weather id varies
            // between runs.
            String json = "{\"city\":{\"name\":\"X\"},\"list\":[{\"temp\":{\"day\":1,\"min\":0,\"max\":2,\"night\":0,"
                    + "\"eve\":1,\"morn\":0},\"pressure\":1000,\"humidity\":50,\"speed\":1,"
                    + "\"weather\":[{\"id\":" + pair[0] + ",\"main\":\"M\"}]}]}";
            Intent intent = new Intent(AppTestSupport.app(), DetailWeather.class)
                    .putExtra("json", json).putExtra("some", "0");
            DetailWeather detail = Robolectric.buildActivity(DetailWeather.class, intent).setup().get();
            assertEquals("weather id " + pair[0], pair[1], AppTestSupport.iconOf(detail.findViewById(R.id.iconview)));
        }
    }

    /** A day that lacks a field still opens: what was read before it shows, and no icon is set. */
    @Test
    public void dayDetailWithAMissingFieldStillOpens() {
        // This day has no pressure or humidity fields.
        String json = "{\"city\":{\"name\":\"X\"},\"list\":[{\"temp\":{\"day\":1,\"min\":0,\"max\":2,"
                + "\"night\":0,\"eve\":1,\"morn\":0},\"speed\":1,\"weather\":[{\"id\":800,\"main\":\"M\"}]}]}";
        Intent intent = new Intent(AppTestSupport.app(), DetailWeather.class)
                .putExtra("json", json).putExtra("some", "0").putExtra("dates", "Today");
        DetailWeather detail = Robolectric.buildActivity(DetailWeather.class, intent).setup().get();
        assertEquals("Today", AppTestSupport.text(detail, R.id.dateview));
        assertEquals(0, AppTestSupport.iconOf(detail.findViewById(R.id.iconview)));
    }
}
