/*
 * Follows the path from the scene section's nearby button into the nearby map. The section's
 * intent opens the map titled for scenes, and the closest distance step zooms to 16. A tap at the
 * map's centre, where the fix lies on the first scene, pops that scene up. The popup then opens
 * either the scene's detail or a route search from the current location.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.baidu.travel.walkthrough.lijiang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

    /**
     * Every test starts with a known city answer, a network, and a fix at the first scene.
     */
    @Before
    public void device() {
        MapDevice.reset();
        System.setProperty("mapapi.city", "丽江市");
        MapDevice.online(true);
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
    }

    @After
    public void forget() {
        MapDevice.reset();
    }

    @Test
    public void sceneSectionNearbyButtonShowsScenesAroundMe() {
        Intent scenes = new Intent().putExtra("fragment_name", "景点")
                .putExtra("datasources", new String[] { "00005ScenePotJson.txt" });
        ActivityController<SecondActivity> controller =
                Robolectric.buildActivity(SecondActivity.class, scenes).setup();
        SecondActivity section = controller.get();
        AppRun.idle();
        View nearbyButton = section.findViewById(R.id.btn_nearby);
        assertEquals(View.VISIBLE, nearbyButton.getVisibility());
        nearbyButton.performClick();
        // The started intent is captured and the section torn down before the map screen is built
        // from it, as in a real switch.
        Intent open = shadowOf(section).getNextStartedActivity();
        controller.pause().stop().destroy();
        NearByMapActivity nearby = Robolectric.buildActivity(NearByMapActivity.class, open).setup().get();
        AppRun.idle();

        assertEquals("景点", ((TextView) nearby.findViewById(R.id.nearby_map_text_title)).getText().toString());
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.nearby_map_layout_distance).getVisibility());
        MapView map = (MapView) nearby.findViewById(R.id.nearby_map_view_map);
        nearby.findViewById(R.id.nearby_map_text_first).performClick();
        assertEquals(16, map.getZoomLevel());
        // The tap lands at the map's centre, where the scene at the fix point is expected.
        MapDevice.tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        TextView popupText = (TextView) nearby.popupView.findViewById(R.id.site_map_text_popup);
        assertEquals(View.VISIBLE, nearby.popupView.getVisibility());
        assertEquals("丽江古城", popupText.getText().toString());

        popupText.performClick();
        // The popup's title opens the scene's detail, named by its data source.
        assertEquals("00005SceneDetail1.txt",
                shadowOf(nearby).getNextStartedActivity().getStringExtra("data_source"));
        nearby.popupView.findViewById(R.id.site_map_btn_show_routes).performClick();
        Intent route = shadowOf(nearby).getNextStartedActivity();
        assertEquals(SiteMapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("丽江古城", route.getStringExtra("site_name"));
        assertTrue(route.getBooleanExtra("search_mode", false));
        // The current location travels as micro-degrees: 26.8722 becomes 26872200, give or take 1.
        assertEquals(26872200, route.getIntExtra("latitude_my_location", 0), 1);
    }
}
