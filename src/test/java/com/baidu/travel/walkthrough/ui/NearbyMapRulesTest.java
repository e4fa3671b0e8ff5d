/*
 * Tests the rules of the nearby map screen. First, the order in which it checks network, location
 * provider, fix and city before it shows anything. Second, how the distance steps and the kind
 * dropdown change the zoom level, the selected step, the title and the marker overlays. Each check
 * is re-run by sending the connectivity broadcast again or by changing the provider, and each
 * failure leaves its own dialog or toast.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.travel.walkthrough.lijiang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapRulesTest {

    @Before
    @After
    public void forget() {
        // The city property is cleared here, so a test that sets none starts with no city answer
        // at all.
        MapDevice.reset();
    }

    /**
     * Builds the screen for the given site type and runs it through setup, as a launch would.
     */
    private static NearByMapActivity open(int siteType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class)
                .putExtra("site_type", siteType);
        NearByMapActivity nearby = Robolectric.buildActivity(NearByMapActivity.class, intent).setup().get();
        AppRun.idle();
        return nearby;
    }

    /**
     * Message of the most recently shown alert dialog, which holds the latest failed check.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static int visibility(NearByMapActivity nearby, int id) {
        return nearby.findViewById(id).getVisibility();
    }

    /** Network, then location provider, then a fix, then the city, then the city's name. */
    @Test
    public void eachCheckWaitsForTheOneBefore() {
        MapDevice.online(false);
        MapDevice.gps(false);
        NearByMapActivity nearby = open(3);
        assertEquals("网络不可用，请检查网络设置", dialogMessage());
        assertEquals(View.VISIBLE, visibility(nearby, R.id.nearby_map_img_empty));

        MapDevice.online(true);
        assertEquals("无法获取您的位置，请开启定位服务", dialogMessage());
        assertEquals(View.GONE, visibility(nearby, R.id.nearby_map_img_empty));
        // With the network back, the empty picture goes, but the distance bar stays hidden while
        // no location is known.
        assertEquals(View.INVISIBLE, visibility(nearby, R.id.nearby_map_layout_distance));

        MapDevice.gps(true);
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        // A fix alone does not move the screen on. The repeated connectivity broadcast makes it
        // re-run its checks, and with no city property set, the city lookup fails.
        MapDevice.online(true);
        assertEquals("无法获取您所在的城市", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(nearby, R.id.nearby_map_layout_loading));

        System.setProperty("mapapi.city", "大理市");
        MapDevice.online(true);
        assertEquals("您不在丽江，无法查看周边", ShadowToast.getTextOfLatestToast());
        // Outside the expected city, the locate button is hidden.
        assertEquals(View.INVISIBLE, visibility(nearby, R.id.nearby_map_btn_locate));
    }

    @Test
    public void distanceStepsZoomAndKindsPickTheMarkers() {
        System.setProperty("mapapi.city", "丽江市");
        MapDevice.online(true);
        MapDevice.fix(MapDevice.LAT, MapDevice.LNG);
        NearByMapActivity nearby = open(2);
        TextView title = (TextView) nearby.findViewById(R.id.nearby_map_text_title);
        assertEquals("住宿", title.getText().toString());

        MapView map = (MapView) nearby.findViewById(R.id.nearby_map_view_map);
        int[] steps = { R.id.nearby_map_text_first, R.id.nearby_map_text_second,
                R.id.nearby_map_text_third, R.id.nearby_map_text_fourth, R.id.nearby_map_text_fifth };
        for (int i = 0; i < steps.length; i++) {
            nearby.findViewById(steps[i]).performClick();
            // Each step zooms out by one from 16: the first gives 16 and the fifth 12. Only the
            // step just clicked stays selected.
            assertEquals(16 - i, map.getZoomLevel());
            for (int j = 0; j < steps.length; j++) {
                assertEquals(i == j, nearby.findViewById(steps[j]).isSelected());
            }
        }

        int[] kinds = { R.id.nearby_map_text_dropdown_scenes, R.id.nearby_map_text_dropdown_hotels,
                R.id.nearby_map_text_dropdown_restaurants, R.id.nearby_map_text_dropdown_markets,
                R.id.nearby_map_text_dropdown_all };
        String[] labels = { "景点", "住宿", "美食", "购物", "全部" };
        String[] topPlaces = { "丽江古城", "古城客栈", "纳西风味餐馆", "忠义市场", "丽江古城" };
        for (int i = 0; i < kinds.length; i++) {
            title.performClick();
            assertEquals(View.VISIBLE, visibility(nearby, R.id.nearby_map_layout_dropdown));
            nearby.findViewById(kinds[i]).performClick();
            assertFalse(title.isSelected());
            assertEquals(labels[i], title.getText().toString());
            List<Overlay> overlays = map.getOverlays();
            // A single kind gives two overlays and the all kind gives five. Either way, the chosen
            // kind's markers are the last overlay, whose first item is checked.
            assertEquals(i == 4 ? 5 : 2, overlays.size());
            assertEquals(topPlaces[i], ((ItemizedOverlay<?>) overlays.get(overlays.size() - 1))
                    .getItem(0).getTitle());
        }
    }
}
