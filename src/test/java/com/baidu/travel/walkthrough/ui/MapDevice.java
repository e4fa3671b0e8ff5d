package com.baidu.travel.walkthrough.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.travel.walkthrough.util.BaiduMapHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone the map tests run on: its network (the system's sticky connectivity broadcast), its
 * location providers and fixes, and the city the map stand-in's reverse geocoding answers.
 */
public final class MapDevice {

    /** 丽江古城, the first scene of the place list. */
    static final double LAT = 26.8722;
    /**
     * The longitude of the same point, 100234600 in E6 units.
     */
    static final double LNG = 100.2346;

    private MapDevice() {
    }

    /** Forgets what an earlier test left in the process: the shared map manager and the city. */
    static void reset() {
        // Both test classes call this before and after each test, so nothing carries over between
        // tests.
        BaiduMapHelper.destroyMapManager();
        BaiduMapHelper.setCurrentCity("");
        System.clearProperty("mapapi.city");
    }

    /**
     * This re-sends the connectivity broadcast even when the state is unchanged. Tests use that to
     * make a screen run its checks again after changing the city property.
     */
    public static void online(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is sticky, so receivers registered after this call still get the latest
        // state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idle so every receiver has run before the caller asserts.
        AppRun.idle();
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** Turns the gps provider on or off (the system then broadcasts PROVIDERS_CHANGED). */
    static void gps(boolean on) {
        // Idle so the provider change reaches listeners before the next step.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        AppRun.idle();
    }

    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The fix goes through the system location manager, so whoever listens for gps updates
        // receives it.
        shadowOf(locationManager()).simulateLocation(location);
        AppRun.idle();
    }

    /** A finger's tap at a point of the view. */
    static void tap(View view, float x, float y) {
        // The down event at 0 ms and the up event at 10 ms form a short press, which reads as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }
}
