/*
 * Exercises the home screen with native graphics, so pictures are decoded and drawn for real and
 * their pixels can be read. Frames are simulated by advancing the main looper 16 ms and drawing
 * the whole window at each step, which is what moves the pager's and the scroll view's scrollers.
 * drag() feeds a synthetic touch gesture and then runs 40 such frames. shownCover waits until the
 * pager holds still on a page. assertShowsCurrentCover checks that page's caption and centre
 * colour against the CAPTIONS and COLORS tables, indexed by the pager's current item.
 */
package com.baidu.travel.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.AppRun;
import com.baidu.travel.walkthrough.ui.widget.ImagePager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        ActivityController<MainActivity> app = AppRun.start();
        MainActivity main = app.get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse("the window has passed: warns again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        app.pause().stop().destroy();
    }

    private static int centerColor(ImageView view) throws InterruptedException {
        // Polls up to 100 times with 50 ms real sleeps until a BitmapDrawable is set. The colour
        // is then masked with 0xffffff so that alpha is dropped and the result compares with the
        // 24-bit COLORS entries.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff;
    }

    /** Runs frames for a while; drawing drives the scrollers of the pager and the scroll view. */
    private static void frames(View view, int count) {
        View root = view.getRootView();
        // One bitmap the size of the root is reused for every frame. Each frame advances the clock
        // by 16 ms and draws the root, and the drawing is what lets the scrollers advance.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < count; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(screen));
        }
    }

    /** The cover on screen once the pager has settled there. */
    private static ImageView shownCover(ImagePager pager) {
        // MIN_VALUE never equals a real scroll position, so the first frame can't count as
        // settled.
        int lastScrollX = Integer.MIN_VALUE;
        for (int frame = 0; frame < 100; frame++) {
            frames(pager, 1);
            // The inner loop runs only when scrollX is unchanged since the last frame, meaning the
            // pager has stopped. It then returns the child whose left edge equals scrollX; for
            // example, with 320 px pages settled at scrollX 640, the child at left 640 is
            // returned.
            for (int i = 0; i < pager.getChildCount() && pager.getScrollX() == lastScrollX; i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX()) {
                    return (ImageView) page.findViewById(R.id.exclusive_image_cell);
                }
            }
            lastScrollX = pager.getScrollX();
        }
        // The test fails if the pager has not settled on a page within 100 frames.
        throw new AssertionError("no page shown");
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY, int millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten evenly spaced moves are each stamped one tenth of millis apart, so the view sees a
        // gesture of the given length and duration, and the up event follows the last move by 10
        // ms.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * millis / 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis + 10, MotionEvent.ACTION_UP, toX, toY, 0));
        frames(view, 40);
    }

    private static final String[] CAPTIONS = { "丽江古城：小桥流水，四方街的黄昏", "玉龙雪山：纳西人的神山",
            "束河古镇：茶马古道上的小村" };
    /**
     * COLORS[i] is the centre colour expected of the picture whose caption is CAPTIONS[i].
     */
    private static final int[] COLORS = { 0x2e7d32, 0x1565c0, 0xc62828 };

    /** The caption and the picture on screen are those of the current cover; returns its index. */
    private static int assertShowsCurrentCover(ImagePager covers, TextView caption) throws Exception {
        ImageView shown = shownCover(covers);
        int item = covers.getCurrentItem();
        assertEquals(CAPTIONS[item], caption.getText().toString());
        assertEquals(COLORS[item], centerColor(shown));
        return item;
    }

    @Test
    public void coversShowTheirPicturesAdvanceFollowASwipeAndATapOpensTheMenu() throws Exception {
        ActivityController<MainActivity> app = AppRun.start();
        MainActivity main = app.get();
        ImagePager covers = main.findViewById(R.id.covers);
        TextView caption = main.findViewById(R.id.discription);
        int first = assertShowsCurrentCover(covers, caption);

        // Advances 5000 ms of looper time, during which the covers must move on by exactly one
        // step by themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        int next = assertShowsCurrentCover(covers, caption);
        // The % 3 wraps from the third cover back to the first.
        assertEquals((first + 1) % 3, next);

        // A swipe to the left shows the next cover, and the timer starts again after it.
        drag(covers, 300, 200, 20, 200, 100);
        assertEquals((next + 1) % 3, assertShowsCurrentCover(covers, caption));

        ScrollView scroll = main.findViewById(R.id.scrollview);
        int menuHeight = main.getResources().getDimensionPixelSize(R.dimen.travel_guide_menu_height_double);
        // Tapping the shown cover scrolls the page up by the double menu height; the 40 frames let
        // that scroll finish.
        shownCover(covers).performClick();
        frames(covers, 40);
        assertEquals(menuHeight, scroll.getScrollY());
        app.pause().stop().destroy();
    }

    @Test
    public void dragSnapsToTheNearerEndAndTheButtonsFadeWithIt() {
        ActivityController<MainActivity> app = AppRun.start();
        MainActivity main = app.get();
        ScrollView scroll = main.findViewById(R.id.scrollview);
        View favorite = main.findViewById(R.id.btn_favorite);
        View tips = main.findViewById(R.id.drag_tips);
        int menuHeight = main.getResources().getDimensionPixelSize(R.dimen.travel_guide_menu_height_double);
        // At rest the favourite button is fully transparent and not clickable, and the drag hint
        // is visible.
        assertEquals(0f, favorite.getAlpha(), 0.001);
        assertFalse(favorite.isClickable());
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Slowly up by more than half the menu: it snaps open.
        drag(scroll, 160, 400, 160, 400 - menuHeight * 0.75f, 3000);
        // 0.75 of the menu height is past half, so on release the page snaps to the full menu
        // height rather than staying where the finger stopped.
        assertEquals(menuHeight, scroll.getScrollY());
        assertEquals(1f, favorite.getAlpha(), 0.001);
        assertTrue(favorite.isClickable());
        assertEquals(View.GONE, tips.getVisibility());

        // A quick, short flick down closes it.
        drag(scroll, 160, 100, 160, 160, 50);
        assertEquals(0, scroll.getScrollY());
        assertEquals(0f, favorite.getAlpha(), 0.001);
        assertEquals(View.VISIBLE, tips.getVisibility());
        app.pause().stop().destroy();
    }
}
