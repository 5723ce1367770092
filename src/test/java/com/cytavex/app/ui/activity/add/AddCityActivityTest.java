/*
 * Drives the add-city screen and checks each way of picking a city (search result, top-city list,
 * current location): the city is stored under chengshi in KvStore and the screen finishes. setUp
 * clears the stored city and marks location permission as asked and not refused, so each test
 * starts from no city and meets no permission prompt. row measures and lays out a RecyclerView by
 * hand so a view holder exists for the wanted position, and waitFor polls with real sleeps and
 * main-looper drains for up to about 10 s.
 */
package com.cytavex.app.ui.activity.add;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.R;
import com.cytavex.app.ui.activity.MainActivity;
import com.cytavex.app.ui.fragment.home.HomeFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.function.BooleanSupplier;

import app.config.AdConfig;
import app.screen.KvStore;
import testing.TestBackend;

/** Job 5: the add-city screen, opened from the weather tab. */
@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {

    @Before
    public void setUp() {
        TestBackend.get();
        AdConfig.INSTANCE.setAdEnabled(false);
        // Clears the city left by an earlier test, so the stored value checked later can only come
        // from this one.
        KvStore.INSTANCE.remove("chengshi");
        KvStore.INSTANCE.put("hasAskedLocationPermission", true);
        KvStore.INSTANCE.put("userRefusedLocationPermission", false);
    }

    @Test
    public void searchedCityIsSavedAndShownOnTheWeatherTab() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = mainController.get().getHomeFragment();
        // Waits for the five forecasts so the weather tab is loaded before its city label is
        // tapped.
        waitFor(() -> home.getForecasts().size() == 5);
        home.mViewBind.tvCity.performClick();
        // The tap only records the intent; building AddCityActivity from it checks that the tap
        // targets that screen.
        Intent next = shadowOf(mainController.get()).getNextStartedActivity();
        assertEquals(AddCityActivity.class.getName(), next.getComponent().getClassName());

        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class, next).setup().get();
        // Pausing main now lets the resume below stand for returning to it after the pick.
        mainController.pause();
        // A single character is enough to search; the backend answers with one match.
        add.mViewBind.etSearch.setText("杭");
        RecyclerView results = add.mViewBind.rvSearch;
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        // While results are shown the history block is hidden.
        assertEquals(View.GONE, add.mViewBind.llHistory.getVisibility());
        View row = row(results, 0);
        assertEquals("浙江 - 杭州", ((TextView) row.findViewById(R.id.tv_city_name)).getText().toString());
        row.performClick();
        waitFor(add::isFinishing);
        // The saved value is JSON holding the picked city's cityId.
        assertTrue(KvStore.INSTANCE.getString("chengshi").contains("\"cityId\":\"101210101\""));

        mainController.resume();
        // After resume the tab reloads for the new city: the first forecast and the label both
        // name 杭州.
        waitFor(() -> home.getForecasts().size() == 5 && "杭州".equals(home.getForecasts().get(0).getCity()));
        assertEquals("杭州", home.mViewBind.tvCity.getText().toString());
    }

    @Test
    public void topCityPickIsSaved() {
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        RecyclerView top = add.mViewBind.rvTopCity;
        // The top-city list holds ten entries, and the one at position 1 is 上海.
        waitFor(() -> top.getAdapter().getItemCount() == 10);
        View second = row(top, 1);
        assertEquals("上海", ((TextView) second.findViewById(R.id.tv_city_name)).getText().toString());
        second.performClick();
        waitFor(add::isFinishing);
        assertTrue(KvStore.INSTANCE.getString("chengshi").contains("\"cityId\":\"101020100\""));
    }

    @Test
    public void currentLocationNeedsPermissionAndServiceThenIsPicked() throws Exception {
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        add.mViewBind.tvGetPos.performClick();
        // Without permission and location service, a tap only shows this toast.
        assertEquals("请先开启定位权限和位置服务", ShadowToast.getTextOfLatestToast());
        ShadowLocationManager shadow = shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE));
        shadow.setLocationEnabled(false);
        add.mViewModel.getLocation(); // location off, so no provider: no location, and no lookup
        // A null LiveData value shows that nothing was posted.
        assertNull(add.mViewModel.getLocationInfo().getValue());

        // Coarse location is the permission granted, with the GPS provider turned on and given a
        // last fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location chengdu = new Location(LocationManager.GPS_PROVIDER);
        chengdu.setLongitude(104.10);
        chengdu.setLatitude(30.60);
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, chengdu);
        Thread.sleep(520); // the single-click interval, in real time
        add.mViewBind.tvGetPos.performClick();
        // The fix is looked up and shown as 成都; the screen stays open until that label is tapped.
        waitFor(() -> "成都".equals(add.mViewBind.tvCurLocation.getText().toString()));
        assertFalse(add.isFinishing());

        add.mViewBind.tvCurLocation.performClick();
        waitFor(add::isFinishing);
        assertTrue(KvStore.INSTANCE.getString("chengshi").contains("\"cityId\":\"101270101\""));
    }

    private static View row(RecyclerView list, int position) {
        // Exact specs of 1080 × 4000 give the list a fixed size tall enough to bind the first
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position that was not laid out has no view holder, so the call fails with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 s of real time, ending as soon as the condition
        // holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, so waitFor declares no checked exception
                // and callers such as topCityPickIsSaved need no throws clause.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check after the loop, so a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
