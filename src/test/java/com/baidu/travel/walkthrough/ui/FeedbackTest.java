/*
 * Exercises feedback sent from the More screen against the test server. The first test types a
 * draft, presses Back and confirms the dialog that asks before dropping it. It then reopens the
 * form, submits a unique text and polls the server's data file until that text appears. The second
 * test points the HTTP proxy port at a closed port while submitting and waits until
 * FeedbackSendTask reports the feedback kept. It then resets the app's statics, starts the app
 * again and waits until the kept feedback has been sent and has reached the file.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.travel.walkthrough.TestServer;
import com.baidu.travel.walkthrough.io.fetch.FeedbackSendTask;
import com.baidu.travel.walkthrough.lijiang.R;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: feedback from More: write, submit to the server, thanks; kept and resent when it fails. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The path is relative to the working directory; serverGot looks in this file for the text as
     * a tab-led, newline-ended field.
     */
    private static final Path SERVER_FILE = Paths.get("stubs/server/data/feedback.txt");

    @Test
    public void feedbackAsksBeforeDroppingADraftAndReachesTheServer() throws Exception {
        TestServer.start();
        ActivityController<SecondActivity> more = AppRun.tapOnHome(AppRun.start(), R.id.btn_more);
        ActivityController<FeedbackActivity> feedback = open(more);
        type(feedback, "草稿");
        feedback.get().onBackPressed();
        AppRun.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(feedback.get().isFinishing());
        feedback.pause().stop().destroy();

        more.resume();
        feedback = open(more);
        // Submit starts out disabled on the empty form.
        assertFalse(feedback.get().findViewById(R.id.right_action_button).isEnabled());
        // The nanoTime suffix keeps the text unique, so a line left in the file by an earlier run
        // cannot satisfy the check.
        String text = "古城地图很清楚，希望加上公厕位置" + System.nanoTime();
        type(feedback, text);
        // The counter shows the typed length against a limit of 140, counted in Java chars.
        assertEquals(text.length() + "/140", ((TextView) feedback.get().findViewById(R.id.feedback_hint)).getText().toString());
        feedback.get().findViewById(R.id.right_action_button).performClick();
        AppRun.idle();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.get().isFinishing());
        // Delivery is checked after the screen has finished; waitFor polls up to 200 times with 50
        // ms sleeps, about ten seconds, idling the main looper each time.
        AppRun.waitFor(() -> serverGot(text));
        feedback.pause().stop().destroy();
        more.stop().destroy();
    }

    @Test
    public void feedbackSentWhileTheServerIsDownArrivesAtTheNextStart() throws Exception {
        TestServer.start();
        String port = System.getProperty("http.proxyPort");
        String text = "服务器不在时写的反馈" + System.nanoTime();
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
        // so requests that follow the proxy settings fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            ActivityController<SecondActivity> more = AppRun.tapOnHome(AppRun.start(), R.id.btn_more);
            ActivityController<FeedbackActivity> feedback = open(more);
            type(feedback, text);
            feedback.get().findViewById(R.id.right_action_button).performClick();
            // The failed send leaves the feedback kept for later, which hasFeedback reports.
            AppRun.waitFor(FeedbackSendTask::hasFeedback);
            feedback.pause().stop().destroy();
            more.stop().destroy();
        } finally {
            // The port is restored in finally, so the next start and the tests after this one
            // reach the test server again.
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(serverGot(text));

        // Clears the statics a new process would start without, so the next start runs the splash
        // setup again; the test then waits until no feedback is kept.
        AppRun.newProcess();
        AppRun.start();
        AppRun.waitFor(() -> !FeedbackSendTask.hasFeedback());
        assertTrue(serverGot(text));
    }

    private static ActivityController<FeedbackActivity> open(ActivityController<SecondActivity> more) {
        more.get().findViewById(R.id.btn_feedback).performClick();
        // More is paused before the intent is followed, as a device pauses the screen below.
        more.pause();
        return AppRun.follow(more.get(), FeedbackActivity.class);
    }

    private static void type(ActivityController<FeedbackActivity> feedback, String text) {
        ((EditText) feedback.get().findViewById(R.id.feedback_content)).setText(text);
    }

    private static boolean serverGot(String text) throws Exception {
        // The exists check keeps readAllBytes from throwing before the server has written
        // anything.
        return Files.exists(SERVER_FILE)
                && new String(Files.readAllBytes(SERVER_FILE), StandardCharsets.UTF_8).contains("\t" + text + "\n");
    }
}
