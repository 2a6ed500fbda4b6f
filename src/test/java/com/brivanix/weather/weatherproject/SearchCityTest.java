/*
 * Drives SearchCityActivity as MainActivity opens it: before each test the add button is clicked
 * and the recorded for-result intent launches the search screen. The tests type into the search
 * field and check the result list, the hint texts, the saved city and the result code. The result
 * is fed back to MainActivity so it loads the picked city. The back key and the toolbar arrow must
 * both cancel.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.activity.SearchCityActivity;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchCityTest extends WeatherTestBase {
    private MainActivity main;
    /**
     * Kept so that the fed-back result and a second search activity both use the exact intent
     * MainActivity sent.
     */
    private Intent searchIntent;
    private SearchCityActivity search;

    @Before
    public void openSearchFromTheMainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_add).performClick();
        // Only a start for result is accepted; with none recorded this yields null and setup
        // fails.
        searchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SearchCityActivity.class, searchIntent).setup().get();
    }

    /**
     * Setting the text fires the field's text watchers, just as typing would.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }

    @Test
    public void pickingAResultSavesTheCityAndTheMainScreenShowsIt() {
        type("New Y");
        ListView list = search.findViewById(R.id.lv_city);
        waitFor("the results", () -> list.getVisibility() == View.VISIBLE);
        // A prefix like "New Y" must match exactly one city.
        assertEquals(1, list.getAdapter().getCount());
        // The adapter builds the row so that its city text can be read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New York,US", ((TextView) row.findViewById(R.id.tv_city_country)).getText().toString());

        shadowOf(list).performItemClick(0);
        // Picking a city saves it, turns auto location off and finishes with RESULT_OK.
        assertEquals("New York,US", SharedPreferencesUtils.getLocationCity(app));
        assertFalse(SharedPreferencesUtils.getAutoLocation(app));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());

        // Robolectric does not pass results between activities, so the result is handed to
        // MainActivity here.
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, null);
        waitFor("New York's weather", () -> text(main, R.id.city_name).equals("New York,US") && !text(main, R.id.temp).isEmpty());
    }

    @Test
    public void anEmptyFieldShowsTheHintAndNoMatchTheFailText() {
        type("Atlantis");
        // An unknown name leaves the list hidden and shows the fail text in the hint.
        waitFor("the answer", () -> text(search, R.id.tv_hint).equals("No city found"));
        assertEquals(View.GONE, search.findViewById(R.id.lv_city).getVisibility());

        type("");
        // Only the looper is idled and no answer is awaited, so the empty-field hint must appear
        // without a network reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Type the name of a city", text(search, R.id.tv_hint));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void theBackKeyAndTheToolbarArrowCancel() {
        search.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());

        // A fresh activity built from the same intent is needed, because the first one is already
        // finishing.
        SearchCityActivity again = Robolectric.buildActivity(SearchCityActivity.class, searchIntent).setup().get();
        again.findViewById(R.id.iv_pre).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }
}
