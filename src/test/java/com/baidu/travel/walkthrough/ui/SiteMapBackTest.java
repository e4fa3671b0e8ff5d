/*
 * Tests how the back key walks the site route map back through its view states. Each state past
 * input returns to input, input returns to default, and default closes the screen. A screen opened
 * in search mode starts at input and closes on the first back. Along the way it checks the
 * did-you-mean list for an ambiguous start, the toast for an unknown one, and the direct route
 * from the current location.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class SiteMapBackTest {

    @Before
    public void device() {
        MapDevice.reset();
        MapDevice.online(true);
        // The fix is placed away from the site point given in the intent.
        MapDevice.fix(26.8594, 100.2324);
    }

    @After
    public void forget() {
        MapDevice.reset();
    }

    /** The Intent DetailActivity.onOpenMapSelected builds for 丽江古城. */
    private static Intent fromDetail() {
        return new Intent(RuntimeEnvironment.getApplication(), SiteMapActivity.class)
                .putExtra("site_name", "丽江古城").putExtra("latitude", MapDevice.LAT)
                .putExtra("longitude", MapDevice.LNG).putExtra("city_name", "丽江");
    }

    private static void back(SiteMapActivity map) {
        // Back is sent straight to onKeyDown, the handler whose state steps are checked here.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void type(SiteMapActivity map, String name) {
        ((EditText) map.findViewById(R.id.site_map_edit_start)).setText(name);
        AppRun.idle();
    }

    /** 0 default, 1 input, 2 suggestions, 3 finding the ends, 4 did-you-mean, 5 routing, 6 route. */
    @Test
    public void backLeavesEachStateForInputThenDefaultThenTheScreen() {
        SiteMapActivity map = Robolectric.buildActivity(SiteMapActivity.class, fromDetail()).setup().get();
        AppRun.idle();
        // Tapping the popup opens the start input.
        map.popupView.findViewById(R.id.site_map_text_popup).performClick();
        assertEquals(1, map.viewState);
        back(map);
        assertEquals(0, map.viewState);
        map.popupView.findViewById(R.id.site_map_text_popup).performClick();

        type(map, "丽江");
        assertEquals(2, map.viewState);
        back(map);
        assertEquals(1, map.viewState);

        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        assertEquals(3, map.viewState);
        AppRun.idle();
        // The lookup finishes after the idle step and, with several matches, asks which one was
        // meant.
        assertEquals(4, map.viewState);
        AlertDialog didYouMean = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您要找的是：", shadowOf(didYouMean).getTitle().toString());
        assertEquals(3, didYouMean.getListView().getCount());
        back(map);
        assertEquals(1, map.viewState);
        // Back from the did-you-mean state also closes its dialog.
        assertFalse(didYouMean.isShowing());

        type(map, "雪山酒店");
        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        AppRun.idle();
        assertEquals("抱歉，没有找到相关地点", ShadowToast.getTextOfLatestToast());
        // An unknown start leaves the screen in the input state.
        assertEquals(1, map.viewState);

        type(map, "我的位置");
        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        // The current location needs no lookup, so routing starts at once without states 3 and 4.
        assertEquals(5, map.viewState);
        back(map);
        AppRun.idle();
        // Back during routing returns to input, and the route that would have finished does not
        // move it on.
        assertEquals(1, map.viewState);
        map.findViewById(R.id.site_map_btn_search_routes).performClick();
        AppRun.idle();
        assertEquals(6, map.viewState);
        back(map);
        assertEquals(1, map.viewState);
        back(map);
        assertEquals(0, map.viewState);
        back(map);
        assertTrue(map.isFinishing());

        SiteMapActivity search = Robolectric.buildActivity(SiteMapActivity.class,
                fromDetail().putExtra("search_mode", true)).setup().get();
        // Opened in search mode, the screen starts in the input state, so one back closes it.
        assertEquals(1, search.viewState);
        back(search);
        assertTrue(search.isFinishing());
    }
}
