/*
 * Tests two static rules of the map layer. RefCountedMapManager keeps delivering locations while
 * any start is unmatched by a stop. BaiduMapHelper reports a location only when some provider is
 * enabled and a fix has been received.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.RefCountedMapManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapHelperRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so shared map state neither leaks in nor out.
     */
    @Before
    @After
    public void forget() {
        MapDevice.reset();
    }

    /** The engine runs (and hands on locations) from the first start to the last stop. */
    @Test
    public void engineRunsUntilEveryStartIsStopped() {
        RefCountedMapManager manager = new RefCountedMapManager(app);
        List<Location> received = new ArrayList<Location>();
        manager.getLocationManager().requestLocationUpdates(received::add);
        manager.start();
        manager.start();
        // Two starts and one stop leave the count at one, so the fix below is still delivered.
        manager.stop();
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        assertEquals(1, received.size());
        // The second stop brings the count to zero, so the next fix is dropped and the size stays
        // 1.
        manager.stop();
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        assertEquals(1, received.size());
        manager.start();
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        assertEquals(2, received.size());
    }

    @Test
    public void locationNeedsAnEnabledProviderAndAFix() {
        LocationManager system = MapDevice.locationManager();
        MapDevice.gps(false);
        assertFalse(BaiduMapHelper.hasLocationProvider(app));
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(BaiduMapHelper.hasLocationProvider(app));

        // The shared manager is created first, so the null below comes from having no fix yet.
        BaiduMapHelper.getMapManager(app);
        assertNull(BaiduMapHelper.getCurrentLocation(app));
        MapDevice.gps(true);
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        GeoPoint point = BaiduMapHelper.getCurrentLocation(app);
        assertEquals(26872200, point.getLatitudeE6(), 1);
        assertEquals(100234600, point.getLongitudeE6(), 1);
        MapDevice.gps(false);
        // With both providers off, the earlier fix no longer counts and the location is null
        // again.
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertNull(BaiduMapHelper.getCurrentLocation(app));
    }
}
