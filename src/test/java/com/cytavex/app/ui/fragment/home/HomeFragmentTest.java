/*
 * Tests the weather tab of MainActivity and its location flow against the shared test backend.
 * setUp removes any saved city and marks location as asked and not refused; launch then builds
 * MainActivity and takes its home fragment. Forecast loading finishes off the main thread, so
 * waitFor mixes real sleeps with main-looper idles. The location tests set the location service
 * through ShadowLocationManager, answer the rationale dialog and feed the permission result back
 * into MainActivity by hand. Dialogs are found through ShadowDialog after 400 ms of looper time.
 */
package com.cytavex.app.ui.fragment.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytavex.app.data.TianQiData;
import com.cytavex.app.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AdConfig;
import app.screen.KvStore;
import app.ui.AppUtilsKt;
import testing.TestBackend;

/** Jobs 4 and 6: the weather tab of MainActivity and its location flow. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The message of the first dialog shown when location has not been asked yet and the service
     * is on.
     */
    private static final String RATIONALE = "为了方便您获取当前所在城市，需要申请定位权限，请同意授权";
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
        AdConfig.INSTANCE.setAdEnabled(false);
        // With no saved city the tab shows 北京. The first test fetches that city's forecast by code
        // 101010100.
        KvStore.INSTANCE.remove("chengshi");
        KvStore.INSTANCE.put("hasAskedLocationPermission", true); // no location dialog unless asked for
        KvStore.INSTANCE.put("userRefusedLocationPermission", false);
    }

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getHomeFragment();
    }

    @Test
    public void weatherTabShowsSavedCityForecastFromBackend() throws Exception {
        launch();
        // Ready once five forecast items have arrived from the backend.
        waitFor(() -> home.getForecasts().size() == 5);
        // Reads the same answer straight from the backend so the checks compare against live data,
        // not fixed weather values.
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(
                new URL(TestBackend.get().url() + "/api/weather/city/101010100").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = answer.getAsJsonObject("data");
        JsonArray days = data.getAsJsonArray("forecast");
        JsonObject today = days.get(0).getAsJsonObject(), tomorrow = days.get(1).getAsJsonObject();
        String type = today.get("type").getAsString();

        assertEquals("北京", text(home.mViewBind.tvCity));
        assertEquals(data.get("wendu").getAsString(), text(home.mViewBind.tvTemperature));
        assertEquals(type, text(home.mViewBind.tvWeather));
        assertEquals("湿度  " + data.get("shidu").getAsString(), text(home.mViewBind.tvHumidity));
        // Wind is fx and fl joined by two spaces.
        assertEquals(today.get("fx").getAsString() + "  " + today.get("fl").getAsString(), text(home.mViewBind.tvWind));
        assertEquals("今天 " + type, text(home.mViewBind.tvToday));
        assertEquals(temps(today), text(home.mViewBind.tvTodayTemp));
        assertEquals("明天 " + tomorrow.get("type").getAsString() + " " + temps(tomorrow),
                text(home.mViewBind.tvTomorrow) + " " + text(home.mViewBind.tvTomorrowTemp));
        // The list holds days 1 to 5 of the answer: item i-1 matches days[i], so today (days[0])
        // is not in the list.
        for (int i = 1; i <= 5; i++) {
            TianQiData.Data.Forecast item = home.getForecasts().get(i - 1);
            assertEquals(days.get(i).getAsJsonObject().get("ymd").getAsString(), item.getYmd());
            assertEquals("北京", item.getCity());
        }
        assertEquals(5, home.mViewBind.recyclerView.getAdapter().getItemCount());
        assertEquals(AppUtilsKt.weatherIconRes(type),
                shadowOf(home.mViewBind.ivToday.getDrawable()).getCreatedFromResId());
        boolean lowVisibility = AppUtilsKt.isLowVisibility(type);
        // Exactly one of the two animations shows, chosen by isLowVisibility of today's type.
        assertEquals(lowVisibility ? View.VISIBLE : View.GONE, home.mViewBind.animationView2.getVisibility());
        assertEquals(lowVisibility ? View.GONE : View.VISIBLE, home.mViewBind.animationView.getVisibility());
    }

    @Test
    public void unknownCityCodeShowsTheCityButNoWeather() {
        // A saved city whose code the backend does not know.
        KvStore.INSTANCE.put("chengshi", "{\"cityName\":\"无名\",\"shengji\":\"无名\",\"cityId\":\"999999999\"}");
        launch();
        // Waits only until a weather value exists; idle then lets the views take it.
        waitFor(() -> home.mViewModel.getWeather().getValue() != null);
        idle();
        assertEquals("无名", text(home.mViewBind.tvCity));
        // The city name comes from the saved value, while temperature and forecasts stay empty.
        assertEquals("", text(home.mViewBind.tvTemperature));
        assertTrue(home.getForecasts().isEmpty());
    }

    @Test
    public void grantedLocationSavesAndShowsTheLocatedCity() {
        askLocation(true);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLongitude(121.48);
        shanghai.setLatitude(31.22);
        // The same Shanghai fix is given to both the GPS and network providers, so either provider
        // the tab asks returns it.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, shanghai);
        launch();
        answerPermission(latestDialog(RATIONALE), true);

        // Located means 上海 is shown and the saved city holds code 101020100.
        waitFor(() -> "上海".equals(text(home.mViewBind.tvCity)) && KvStore.INSTANCE.getString("chengshi").contains("101020100"));
        assertTrue(KvStore.INSTANCE.getBoolean("hasAskedLocationPermission"));
        waitFor(() -> home.getForecasts().size() == 5 && "上海".equals(home.getForecasts().get(0).getCity()));
    }

    @Test
    public void refusedForGoodShowsSettingsDialog() {
        askLocation(true);
        launch();
        answerPermission(latestDialog(RATIONALE), false);

        AlertDialog refused = latestDialog("您已拒绝定位权限，如需使用定位功能，请前往设置开启");
        // A denial is remembered, and the settings dialog follows.
        assertTrue(KvStore.INSTANCE.getBoolean("userRefusedLocationPermission"));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void locationServiceOffGoesToSettingsAndChecksAgainOnReturn() {
        askLocation(false);
        launch();
        // With the location service off, the first dialog sends the user to the location settings
        // instead of showing the rationale.
        latestDialog("请前往设置中打开位置服务").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // While the settings result is pending, a child fragment tagged permission_fragment is
        // present.
        assertNotNull(home.getChildFragmentManager().findFragmentByTag("permission_fragment"));

        // The user turns the location service on and comes back: the location check runs again.
        enableLocation(true);
        // Settings returns RESULT_CANCELED here, and the check still runs again because the
        // service is now on.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        latestDialog(RATIONALE);
        // The helper fragment is gone once the result has been handled.
        assertNull(home.getChildFragmentManager().findFragmentByTag("permission_fragment"));
    }

    /** Location not asked yet, no permission granted, the location service on or off. */
    private static void askLocation(boolean on) {
        // Clearing the asked flag makes the next launch start the location flow.
        KvStore.INSTANCE.put("hasAskedLocationPermission", false);
        enableLocation(on);
    }

    private static void enableLocation(boolean on) {
        ShadowLocationManager shadow = shadowOf(locationManager());
        shadow.setLocationEnabled(on);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Agrees to the rationale dialog, then answers the system permission request. */
    private void answerPermission(AlertDialog rationale, boolean grant) {
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request asks for fine location as its first permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (grant) {
            // Granting in the shadow application before the result arrives makes later permission
            // checks see the grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand with the recorded request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** The dialog on screen (after the tab's lazy load) with the message. */
    private static AlertDialog latestDialog(String message) {
        // Looper time of 400 ms, not a bare idle, so tasks posted with a delay up to then also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(message, text(dialog.findViewById(android.R.id.message)));
        return (AlertDialog) dialog;
    }

    private static String temps(JsonObject day) {
        // Strips the prefixes and joins the values; for example "低温 3℃" and "高温 12℃" give
        // "3℃/12℃".
        return day.get("low").getAsString().replace("低温", "").trim() + "/" + day.get("high").getAsString().replace("高温", "").trim();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, each with a 20 ms sleep and a main-looper idle, which is about 10 s.
     * It then asserts once more, so a late success still passes.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
