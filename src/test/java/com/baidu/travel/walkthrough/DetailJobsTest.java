/*
 * Drives the app in Robolectric along the real navigation path: open() taps a home-screen button,
 * follows the recorded Intent into SecondActivity, taps a row of the list on the pager's first
 * page, and starts the DetailActivity that row's Intent names. Each test therefore starts from
 * genuine navigation rather than from a hand-built Intent. The static helpers read the detail page
 * by view id and by cell title. waitForImage polls with real sleeps between main-looper runs. The
 * MainActivity controller is kept across open() calls within one test and is stopped and destroyed
 * in finish(), after screens.closeAll().
 */
package com.baidu.travel.walkthrough;

import static com.baidu.travel.walkthrough.ui.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.AppRun;
import com.baidu.travel.walkthrough.ui.DetailActivity;
import com.baidu.travel.walkthrough.ui.FavoriteItem;
import com.baidu.travel.walkthrough.ui.FavoritesStore;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.RouteDetailFragment;
import com.baidu.travel.walkthrough.ui.SecondActivity;
import com.baidu.travel.walkthrough.ui.SiteMapActivity;
import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 9, 10, 12 and 13: place detail, favourite, phone call and route detail, from a section list. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Built by the first open() in a test and reused by later calls, which resume it instead of
     * building a second MainActivity; it stays null if a test never calls open().
     */
    private ActivityController<MainActivity> main;
    /**
     * open() starts SecondActivity and DetailActivity through this, and calls closeAll before each
     * navigation and again in finish().
     */
    private final AppRun.Screens screens = new AppRun.Screens();

    /**
     * Runs after each test. The stop/destroy is skipped only when open() was never called, because
     * then no main activity was built.
     */
    @After
    public void finish() {
        screens.closeAll();
        if (main != null) {
            main.stop().destroy();
        }
    }

    /** Taps a guide button on the home screen, then row of the section's first list, and follows both Intents. */
    DetailActivity open(int button, int row) {
        // A test that calls open() twice gets fresh screens, because the previous run's screens
        // are closed before the next navigation.
        screens.closeAll();
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        } else {
            // The first open() left the main activity paused, so a later call only resumes it.
            main.resume();
        }
        idle();
        main.get().findViewById(button).performClick();
        idle();
        // The click only records the Intent on the shadow; nothing is launched until screens.start
        // is called with it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Paused by hand to mirror leaving the home screen; the next open() undoes this with
        // resume().
        main.pause();
        SecondActivity second = screens.start(SecondActivity.class, intent);
        ViewPager pager = (ViewPager) second.findViewById(R.id.view_pager);
        // The row is taken from the list inside the view of adapter item 0, which is the pager's
        // first page.
        ListView list = (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(android.R.id.list);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // row is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        Intent next = shadowOf(second).getNextStartedActivity();
        // Fails here if the tapped row led anywhere other than the detail screen.
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        return screens.start(DetailActivity.class, next);
    }

    /**
     * Reads the text of the title bar, which tests compare with the place or route name.
     */
    static String titleOf(DetailActivity a) {
        return ((TextView) a.findViewById(R.id.titlebar).findViewById(R.id.title)).getText().toString();
    }

    /** The info cell whose title is title. */
    static View cell(DetailActivity a, String title) {
        // Scans only the direct children of the body and matches each child's title view by exact
        // text. It returns null when no title matches, so a caller that goes on to content() or
        // findViewById fails with a NullPointerException.
        ViewGroup body = (ViewGroup) a.findViewById(R.id.body);
        for (int i = 0; i < body.getChildCount(); i++) {
            TextView t = (TextView) body.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return body.getChildAt(i);
            }
        }
        return null;
    }

    static String content(View cell) {
        return ((TextView) cell.findViewById(R.id.content)).getText().toString();
    }

    /**
     * An image counts as shown only once a bitmap is set. For a cross-fade, layer 1 is checked,
     * because TransitionDrawable fades from layer 0 to layer 1 and layer 1 is the picture that
     * ends up visible.
     */
    static boolean imageShown(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
    }

    static void waitForImage(ImageView v) throws InterruptedException {
        // Polls up to 100 times with 50 ms real sleeps, about five seconds in all, and runs the
        // main looper between sleeps so work posted back to it can set the image. The final
        // assertTrue makes a timeout fail the test.
        for (int i = 0; i < 100 && !imageShown(v); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(imageShown(v));
    }

    @Test
    public void placeDetailShowsCoverLevelIntroRowsExpandsTextAndTipsOnce() throws Exception {
        // Opens the first place of the scene section and checks its fragment, title, level and
        // icon, intro, cover, rows, link, tips expansion, map Intents and the one-time tips
        // overlay.
        DetailActivity detail = open(R.id.scene, 0);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonDetailFragment);
        assertEquals("丽江古城", titleOf(detail));
        View page = detail.findViewById(R.id.container);
        assertEquals("丽江古城", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView level = (TextView) page.findViewById(R.id.suggestion);
        assertEquals("必游", level.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, so the level label must carry an
        // icon on its left.
        assertNotNull(level.getCompoundDrawables()[0]);
        assertTrue(((TextView) page.findViewById(R.id.introduce)).getText().toString().startsWith("丽江古城又名大研镇"));
        waitForImage((ImageView) page.findViewById(R.id.cover));
        assertEquals("丽江市古城区四方街", content(cell(detail, "地址")));
        assertEquals("0888-5123456、0888-5100000", content(cell(detail, "电话")));
        TextView web = (TextView) cell(detail, "网址").findViewById(R.id.content);
        // The address must be a URLSpan on the text, not only plain characters that look like a
        // URL.
        assertEquals("http://travel.example/lijiang/gucheng", ((Spanned) web.getText()).getSpans(0, web.length(), URLSpan.class)[0].getURL());

        // eight lines of tips are cut to three with a "more" image; a tap shows them all
        TextView tips = (TextView) cell(detail, "游览贴士").findViewById(R.id.content);
        // The shortened tips hold exactly one ImageSpan, and the eighth item's "8. " prefix must
        // be absent until the tap.
        assertEquals(1, ((Spanned) tips.getText()).getSpans(0, tips.length(), ImageSpan.class).length);
        assertFalse(tips.getText().toString().contains("8. "));
        tips.performClick();
        assertTrue(tips.getText().toString().endsWith("8. 夜里酒吧街较吵，住宿宜选僻静巷子"));

        // the address row opens the site map at the place
        cell(detail, "地址").performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(SiteMapActivity.class.getName(), map.getComponent().getClassName());
        // The 1e-9 delta allows only floating-point noise around the place's latitude in the map
        // Intent.
        assertEquals(26.8722, map.getDoubleExtra("latitude", 0), 1e-9);
        // The title bar's right action starts a further Intent, which names the place in its
        // site_name extra.
        detail.findViewById(R.id.right_action).performClick();
        assertEquals("丽江古城", shadowOf(detail).getNextStartedActivity().getStringExtra("site_name"));

        // first use: the tips overlay covers the page until tapped, then never again
        View overlay = detail.findViewById(R.id.detail_layout_tips);
        // Visible here because each Robolectric test starts with empty preferences, which makes
        // this the first detail page shown.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // A second detail, from the food section, must keep both overlays hidden, which shows the
        // dismissal was stored and not just held by the first screen.
        DetailActivity again = open(R.id.food, 0);
        assertEquals(View.GONE, again.findViewById(R.id.detail_layout_tips).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.detail_layout_tips_no_image).getVisibility());
    }

    @Test
    public void favouriteButtonAddsThenRemoves() {
        // The first hotel's favourite state is checked on the button, the toast and the store, and
        // is then undone from a freshly opened page.
        DetailActivity detail = open(R.id.hotel, 0);
        View button = detail.findViewById(R.id.btn_favorite);
        assertFalse(button.isSelected());
        button.performClick();
        assertTrue(button.isSelected());
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // The stored item keeps the detail's data file name as its title and the shown name as its
        // subtitle; 2 is the type filter under which the hotel appears.
        List<FavoriteItem> hotels = new FavoritesStore(detail).getFavoritesByType(2);
        assertEquals("古城客栈", hotels.get(0).subtitle);
        assertEquals("00005HotelDetail1.txt", hotels.get(0).title);

        // the state comes back from the store when the page is opened again
        DetailActivity again = open(R.id.hotel, 0);
        // The new DetailActivity has to read the selected state back from the store, because its
        // button view is new.
        button = again.findViewById(R.id.btn_favorite);
        assertTrue(button.isSelected());
        button.performClick();
        assertFalse(button.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // A new store built on the first activity also sees the removal, so the favourite state
        // lives outside any single page.
        assertTrue(new FavoritesStore(detail).getFavoritesByType(2).isEmpty());
    }

    @Test
    public void phoneRowConfirmsOrPicksThenCalls() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM lets the detail page place calls; the last part of the test switches the SIM
        // to absent to check that the call is refused.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);

        // several numbers: a pick list, the picked one is called
        DetailActivity detail = open(R.id.scene, 0);
        cell(detail, "电话").performClick();
        idle();
        // Two numbers produce a list dialog with one entry per number. Item 1 is the second
        // number, and it becomes the tel: URI of the ACTION_CALL Intent.
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("选择要拨打的号码", shadowOf(pick).getTitle().toString());
        assertEquals(2, pick.getListView().getAdapter().getCount());
        shadowOf(pick).clickOnItem(1);
        idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0888-5100000", call.getData().toString());

        // one number: confirm first
        detail = open(R.id.food, 0);
        cell(detail, "电话").performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With a single number the dialog title asks to confirm that number, and the call starts
        // only after the positive button.
        assertEquals("拨打 0888-5188888 ？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:0888-5188888", shadowOf(detail).getNextStartedActivity().getData().toString());

        // without a SIM the call is refused with a toast
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        cell(detail, "电话").performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("当前设备无法拨打电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void routeDetailListsDaysAndOpensAStopThenBackReturns() throws Exception {
        DetailActivity detail = open(R.id.route, 0);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteDetailFragment);
        assertEquals("丽江经典两日游", titleOf(detail));
        ListView list = (ListView) detail.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        View day1 = list.getChildAt(0);
        // Row 0 carries the first day's header and plan text; row 1 is a stop with an image and a
        // name.
        assertEquals("第1天", ((TextView) day1.findViewById(R.id.head_day)).getText().toString());
        assertEquals("古城与束河", ((TextView) day1.findViewById(R.id.head)).getText().toString());
        assertEquals("上午游览丽江古城，登狮子山看全城\n下午骑车去束河古镇，晚上回四方街",
                ((TextView) day1.findViewById(R.id.content)).getText().toString());
        waitForImage((ImageView) list.getChildAt(1).findViewById(R.id.image));
        assertEquals("丽江古城", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // scrolled into day 2, the pinned header names it
        list.setSelection(4);
        // Advances the main looper's clock by 50 ms so that work posted after setSelection runs
        // and the pinned header updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View pinned = detail.findViewById(R.id.pinned_head);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        assertEquals("第2天", ((TextView) pinned.findViewById(R.id.head_day)).getText().toString());
        assertEquals("玉龙雪山", ((TextView) pinned.findViewById(R.id.head)).getText().toString());

        // a stop opens its place inside the same screen; back returns to the route
        list.performItemClick(list.getChildAt(4 - list.getFirstVisiblePosition()), 4, 4);
        idle();
        // The tapped stop replaces the route fragment inside the same DetailActivity rather than
        // starting a new screen.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonDetailFragment);
        assertEquals("玉龙雪山", ((TextView) detail.findViewById(R.id.body).findViewById(R.id.title)).getText().toString());
        // list_back pops the stop and restores the route fragment, and the activity must not
        // finish while a fragment was stacked.
        detail.findViewById(R.id.list_back).performClick();
        idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteDetailFragment);
        assertEquals("丽江经典两日游", titleOf(detail));
        assertFalse(detail.isFinishing());
    }
}
