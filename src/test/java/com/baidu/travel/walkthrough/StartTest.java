/*
 * One test walks the launch path: the splash screen starts the home screen and finishes itself.
 * The home activity is then built from the exact intent the splash sent, and its title,
 * description, eight guide buttons and two bottom buttons must show the guide's Chinese texts.
 */
package com.baidu.travel.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashForwardsToTheHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Takes the intent the splash screen started, so the next step receives the same component
        // and extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = app.get();
        // Runs the main looper's pending work, so views filled in by posted tasks hold their text
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.findViewById(R.id.container);
        assertEquals("丽江攻略", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals("丽江古城：小桥流水，四方街的黄昏",
                ((TextView) home.findViewById(R.id.discription)).getText().toString());
        // This array and labels on the next line are parallel: each button id is checked against
        // the label at the same index.
        int[] guides = { R.id.scene, R.id.route, R.id.food, R.id.shopping, R.id.hotel, R.id.note,
                R.id.traffic, R.id.tip };
        String[] labels = { "景点", "线路", "美食", "购物", "住宿", "游记", "交通", "实用信息" };
        for (int i = 0; i < guides.length; i++) {
            assertEquals(labels[i], ((Button) home.findViewById(guides[i])).getText().toString());
        }
        assertEquals("收藏", ((TextView) home.findViewById(R.id.btn_favorite)).getText().toString());
        assertEquals("更多", ((TextView) home.findViewById(R.id.btn_more)).getText().toString());
        // Takes the activity through pause, stop and destroy, so nothing it started outlives the
        // test.
        app.pause().stop().destroy();
    }
}
