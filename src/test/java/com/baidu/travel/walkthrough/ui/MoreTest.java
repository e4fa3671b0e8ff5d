/*
 * Drives the home screen's More page end to end. Its About, Rules and Feedback entries each open
 * their screen and come back. Its grid of recommended apps is filled from the test server's app
 * list, marks a new app, loads the app's icon and opens the app's market page when tapped. Each
 * test ends with AppRun.newProcess, so the next one starts from a fresh process.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.TestServer;
import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.lijiang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 16 and 18: the home screen's More: About, Rules, Feedback, back, recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @After
    public void endProcess() throws Exception {
        AppRun.newProcess();
    }

    @Test
    public void moreOpensAboutRulesAndFeedbackAndGoesBack() throws Exception {
        ActivityController<SecondActivity> more = AppRun.tapOnHome(AppRun.start(), R.id.btn_more);
        SecondActivity screen = more.get();
        assertEquals("更多", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        screen.findViewById(R.id.btn_about).performClick();
        // The launching screen is paused before the next one is built, in the order a real
        // activity switch follows.
        more.pause();
        ActivityController<AboutActivity> about = AppRun.follow(screen, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.get().findViewById(R.id.text_about_copyright)).getText().toString());
        about.get().findViewById(R.id.btn_homepage).performClick();
        Intent link = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://travelguide.example/", link.getDataString());
        // The back control only finishes the activity; the test then runs the rest of its teardown
        // by hand.
        about.get().findViewById(R.id.list_back).performClick();
        assertTrue(about.get().isFinishing());
        about.pause().stop().destroy();

        // More is resumed before its next button is used, as it would be after returning from
        // About.
        more.resume();
        screen.findViewById(R.id.btn_rules).performClick();
        more.pause();
        ActivityController<RulesActivity> rules = AppRun.follow(screen, RulesActivity.class);
        assertTrue(AppRun.texts(rules.get().getWindow().getDecorView()).contains("本攻略中的景点"));
        rules.get().findViewById(R.id.btn_back).performClick();
        assertTrue(rules.get().isFinishing());
        rules.pause().stop().destroy();

        more.resume();
        screen.findViewById(R.id.btn_feedback).performClick();
        // Feedback is only checked as a started intent; its screen is not built.
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.list_back).performClick();
        assertTrue(screen.isFinishing());
        more.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendedAppsComeFromTheServerWithANewBadgeAndOpen() throws Exception {
        // The app list comes over http, so the server must be running before the fresh process
        // starts.
        TestServer.start();
        AppRun.newProcess();
        AppRun.online();
        ActivityController<MainActivity> main = AppRun.start();
        // The grid is built from the static app list response, so More is opened only after that
        // response has succeeded.
        AppRun.waitFor(() -> AppListResponse.sAppListResponse.isSuccessful());
        ActivityController<SecondActivity> more = AppRun.tapOnHome(main, R.id.btn_more);
        GridView grid = (GridView) more.get().findViewById(R.id.city_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two cells are expected, and the second one is the app checked below.
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(1);
        assertEquals("香格里拉导游", ((TextView) cell.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_icon_new).getVisibility());
        ImageView icon = (ImageView) cell.findViewById(R.id.img_icon);
        // The icon loads in the background; native graphics mode gives the decoded bitmap a real
        // width, so this wait can end.
        AppRun.waitFor(() -> icon.getDrawable().getIntrinsicWidth() > 0);

        grid.performItemClick(cell, 1, grid.getItemIdAtPosition(1));
        Intent open = shadowOf(more.get()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("market://details?id=com.example.travel.shangrila", open.getDataString());
        more.pause().stop().destroy();
    }
}
