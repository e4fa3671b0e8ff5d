/*
 * Checks that the nearby map, opened before any location fix, still learns the city once a fix
 * arrives later. After that it keeps the city: a different city answer and another connectivity
 * broadcast leave the distance bar shown, and the locate button centres the map on the fix.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.MapView;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationAndCityTest {

    @Before
    public void device() {
        // The map manager and the current city are static, so whatever an earlier test left there
        // is cleared first.
        MapDevice.reset();
        System.setProperty("mapapi.city", "丽江市");
        MapDevice.online(true);
    }

    @After
    public void forget() {
        MapDevice.reset();
    }

    @Test
    public void aLateFixFindsTheCityInTheBackground() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class)
                .putExtra("site_type", 1);
        NearByMapActivity nearby = Robolectric.buildActivity(NearByMapActivity.class, intent).setup().get();
        AppRun.idle();
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        assertEquals("丽江市", BaiduMapHelper.getCurrentCity());

        System.setProperty("mapapi.city", "大理市");
        MapDevice.online(true);
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.nearby_map_layout_distance).getVisibility());
        MapView map = (MapView) nearby.findViewById(R.id.nearby_map_view_map);
        nearby.findViewById(R.id.nearby_map_btn_locate).performClick();
        // 26.8722 degrees times one million is 26872200; the delta of 1 allows for rounding.
        assertEquals(26872200, map.getMapCenter().getLatitudeE6(), 1);
        assertEquals(100234600, map.getMapCenter().getLongitudeE6(), 1);
    }
}
