package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.BusProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user and Android do: start, taps on the home screen, the next screen. */
public final class AppRun {

    /**
     * Robolectric keeps the app's statics between tests; this puts back what a new process starts
     * with (nothing on the bus from the splash setup), so the next start runs that setup again.
     */
    public static void newProcess() throws Exception {
        // These are set by reflection because they are private. Both go back to false, as a new
        // process would start them.
        setStatic(SplashActivity.class, "initialized", false);
        setStatic(MainActivity.class, "versionDialogDismissed", false);
        // Unregister before dropping the reference, or the old instance stays subscribed on the
        // shared bus and keeps getting events.
        if (AppListResponse.sAppListResponse != null) {
            BusProvider.getInstance().unregister(AppListResponse.sAppListResponse);
            AppListResponse.sAppListResponse = null;
        }
        if (VersionResponse.sVersion != null) {
            BusProvider.getInstance().unregister(VersionResponse.sVersion);
            VersionResponse.sVersion = null;
        }
    }

    /** Android hands its sticky connectivity broadcast to every receiver registered for it. */
    public static void online() {
        RuntimeEnvironment.getApplication()
                .sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The launcher SplashActivity, then the home screen it starts. */
    public static ActivityController<MainActivity> start() {
        // setup() runs the splash through create, start and resume, so by now it has asked for the
        // home screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, MainActivity.class);
    }

    /** Scrolls the home screen to its menu, which makes Favorites and More clickable, and taps one. */
    static ActivityController<SecondActivity> tapOnHome(ActivityController<MainActivity> main, int button) {
        // 100000 only has to be past the content height, because a ScrollView clamps the scroll at
        // the bottom.
        main.get().findViewById(R.id.scrollview).scrollTo(0, 100000);
        idle();
        View view = main.get().findViewById(button);
        assertTrue(view.isClickable());
        view.performClick();
        idle();
        // Pause the home screen, as Android does, before the next screen resumes.
        main.pause();
        return follow(main.get(), SecondActivity.class);
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Something must have been started; otherwise next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** The texts shown in a view tree, one a line. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Subtrees that are INVISIBLE or GONE are skipped whole, along with any text inside them.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            // For a view that is not a group the loop ends at once, so only groups recurse.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The screens a test opens over the home screen: each one pauses the one below, as on a device. */
    public static final class Screens {
        private final List<ActivityController<?>> opened = new ArrayList<>();

        /** Starts the next screen on top. */
        public <T extends Activity> T start(Class<T> cls, Intent intent) {
            // Only the top screen is resumed, so it is the one to pause.
            if (!opened.isEmpty()) {
                opened.get(opened.size() - 1).pause();
            }
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            idle();
            return c.get();
        }

        /** Closes the top screen and resumes the one below. */
        public void closeTop() {
            // This needs at least two open screens; with only one, the resume after the close has
            // no screen below and throws.
            opened.remove(opened.size() - 1).pause().stop().destroy();
            opened.get(opened.size() - 1).resume();
        }

        public void closeAll() {
            // Go top down, as a back stack unwinds.
            for (int i = opened.size() - 1; i >= 0; i--) {
                // the top one is resumed, those below were paused when the next one started
                (i == opened.size() - 1 ? opened.get(i).pause() : opened.get(i)).stop().destroy();
            }
            opened.clear();
        }
    }

    public static void idle() {
        // This runs only the main-looper tasks due now; it does not wait for work on other
        // threads, which is what waitFor is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper each round
        // so results posted back to it are delivered. The final check fails the test on timeout.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private static void setStatic(Class<?> type, String name, boolean value) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }
}
