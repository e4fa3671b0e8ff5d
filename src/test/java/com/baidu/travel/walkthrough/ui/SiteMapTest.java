/*
 * Drives the place map from a scene's detail screen through route planning, with a fixed online
 * device located at latitude 26.8594, longitude 100.2324 (26859400 in microdegrees). One test
 * opens the map with the intent the detail screen starts, then checks the transit, walking and
 * driving overviews. It also steps through the route's legs, fills the start field from place
 * suggestions, and finally takes the device offline. The route figures follow from a straight line
 * from the device to the place, cut into three legs.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SiteMapTest {

    /**
     * Resets the static launch flag as well as the device, so a map opened by an earlier test
     * doesn't carry over into this one.
     */
    @Before
    public void device() {
        MapDevice.reset();
        MapDevice.online(true);
        MapDevice.fix(26.8594, 100.2324);
        SiteMapActivity.sLaunched = false;
    }

    @After
    public void forget() {
        MapDevice.reset();
    }

    private static String text(SiteMapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /**
     * The start is 26859400 and the end is 26872199, so the three legs each step 12799 / 3 = 4266
     * north. The first step point is therefore 26863666, and three legs of about 480 metres give
     * the 1.4 km total.
     */
    @Test
    public void placeMapPlansRoutesAndStepsThroughThem() {
        Intent scene = new Intent().putExtra("data_source", "00005SceneDetail1.txt");
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, scene).setup();
        AppRun.idle();
        detail.get().findViewById(R.id.right_action).performClick();
        Intent open = shadowOf(detail.get()).getNextStartedActivity();
        // Only the captured intent is needed, so the detail screen is torn down before the map is
        // built from it.
        detail.pause().stop().destroy();
        SiteMapActivity map = Robolectric.buildActivity(SiteMapActivity.class, open).setup().get();
        AppRun.idle();
        assertEquals("丽江古城", text(map, R.id.site_map_text_title));
        assertEquals(View.VISIBLE, map.popupView.getVisibility());
        assertEquals("丽江古城", ((TextView) map.popupView.findViewById(R.id.site_map_text_popup)).getText().toString());

        map.popupView.findViewById(R.id.site_map_btn_show_routes).performClick();
        assertEquals("我的位置", text(map, R.id.site_map_edit_start));
        assertEquals("丽江古城", text(map, R.id.site_map_edit_end));
        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        AppRun.idle();
        // The transit plan passes its two inner points as stops, hence 途经2站.
        assertEquals("全程约1.4公里，途经2站", text(map, R.id.site_map_text_route_overview));
        View next = map.findViewById(R.id.site_map_btn_next);
        View prev = map.findViewById(R.id.site_map_btn_prev);
        assertFalse(prev.isEnabled());
        // From the start, one step lands on the first inner point, whose popup shows the second
        // leg's title.
        next.performClick();
        assertEquals(View.VISIBLE, map.routePopupView.getVisibility());
        assertEquals("第2段：向北乘车480米", ((TextView) map.routePopupView).getText().toString());
        assertEquals(26863666, map.mapView.getMapCenter().getLatitudeE6());
        // Two more steps reach the end, where the popup hides and only stepping back stays
        // possible. The tolerance allows for integer rounding of the end point.
        next.performClick();
        next.performClick();
        assertEquals(View.GONE, map.routePopupView.getVisibility());
        assertEquals(26872199, map.mapView.getMapCenter().getLatitudeE6(), 1);
        assertFalse(next.isEnabled());
        assertTrue(prev.isEnabled());

        // A walking search draws the same route with a walking verb and no stop count.
        map.findViewById(R.id.site_map_btn_walk).performClick();
        AppRun.idle();
        assertEquals("全程约1.4公里", text(map, R.id.site_map_text_route_overview));
        next.performClick();
        assertEquals("第2段：向北步行480米", ((TextView) map.routePopupView).getText().toString());

        map.findViewById(R.id.site_map_btn_back).performClick();
        ((EditText) map.findViewById(R.id.site_map_edit_start)).setText("四方");
        AppRun.idle();
        ListView suggestions = (ListView) map.findViewById(R.id.site_map_list_suggestion);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("四方街", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)).getText().toString());
        suggestions.performItemClick(null, 0, 0);
        assertEquals("四方街", text(map, R.id.site_map_edit_start));
        map.findViewById(R.id.site_map_btn_drive).performClick();
        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        AppRun.idle();
        assertEquals("全程约0.1公里", text(map, R.id.site_map_text_route_overview));

        // Going offline while the map is open must raise the network alert.
        MapDevice.online(false);
        assertEquals("网络不可用，请检查网络设置",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
