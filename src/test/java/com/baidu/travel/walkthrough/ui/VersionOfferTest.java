/*
 * Checks the start-up version check and its update offer, with the process-wide state renewed by
 * AppRun.newProcess around each test. A newer server version is offered, and confirming the offer
 * opens its download page in a browser intent. Versions compare by number, and a cancel holds
 * until the process dies. An offer showing when the process dies isn't restored, and a reply
 * counts only with errno 0 and a version, title and url. offerFor feeds a version straight to
 * MainActivity.onGotVersion and returns the dialog it raised, or null.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.travel.walkthrough.TestServer;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.ui.state.VersionHolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 19: the version check at start and the update offer; its rules. */
@RunWith(RobolectricTestRunner.class)
public class VersionOfferTest {

    /**
     * Ends each test's process, so neither a cancelled offer nor a stored reply leaks into the
     * next test.
     */
    @After
    public void endProcess() throws Exception {
        AppRun.newProcess();
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndConfirmOpensItsPage() throws Exception {
        TestServer.start();
        AppRun.newProcess();
        AppRun.online();
        ActivityController<MainActivity> main = AppRun.start();
        // The offer arrives after the server answers, so the test waits for the dialog fragment
        // tagged "version_dialog" rather than idling once.
        AppRun.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("version_dialog") != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1.1", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://travel.example/download/", page.getDataString());
        main.pause().stop().destroy();
    }

    @Test
    public void versionsCompareByNumberAndACancelLastsForTheProcess() throws Exception {
        AppRun.newProcess();
        ActivityController<MainActivity> main = AppRun.start();
        shadowOf(main.get().getPackageManager()).getInternalMutablePackageInfo(
                main.get().getPackageName()).versionName = "1.9";
        VersionResponse.sVersion.errno = 0;
        VersionResponse.sVersion.data = version("1.10");
        assertNull(offerFor(main, "1.9"));
        assertNull(offerFor(main, "1.8.5"));
        AlertDialog offer = offerFor(main, "1.10");
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        main.pause().stop().destroy();

        // A new activity in the same process: after the cancel, even the newer 1.11 isn't offered.
        main = AppRun.start();
        assertNull(offerFor(main, "1.11"));
        main.pause().stop().destroy();
    }

    @Test
    public void anOfferShownWhenTheProcessDiesIsDroppedOnRestore() throws Exception {
        AppRun.newProcess();
        ActivityController<MainActivity> main = AppRun.start();
        VersionResponse.sVersion.errno = 0;
        VersionResponse.sVersion.data = version("1.1");
        assertNotNull(offerFor(main, "1.1"));
        // The process dies while the offer is showing, so recreating the activity must not bring
        // back the dialog fragment.
        AppRun.newProcess();
        main.recreate();
        AppRun.idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("version_dialog"));
        main.pause().stop().destroy();
    }

    @Test
    public void aVersionReplyCountsOnlyWithVersionTitleAndUrl() {
        // A failing errno, a missing url, or a reply with no version fields each fail.
        assertTrue(reply("{\"errno\":0,\"data\":{\"ver\":\"1.1\",\"title\":\"t\",\"url\":\"http://u/\"}}").isSuccessful());
        assertFalse(reply("{\"errno\":1,\"data\":{\"ver\":\"1.1\",\"title\":\"t\",\"url\":\"http://u/\"}}").isSuccessful());
        assertFalse(reply("{\"errno\":0,\"data\":{\"ver\":\"1.1\",\"title\":\"t\"}}").isSuccessful());
        assertFalse(reply("{\"errno\":0,\"data\":{\"time\":\"1\"}}").isSuccessful());
    }

    private static AlertDialog offerFor(ActivityController<MainActivity> main, String ver) {
        // Clearing the recorded dialogs first means a null result proves no dialog came from this
        // call.
        ShadowAlertDialog.reset();
        main.get().onGotVersion(new VersionHolder(version(ver)));
        AppRun.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static VersionResponse.Version version(String ver) {
        VersionResponse.Version version = new VersionResponse.Version();
        version.ver = ver;
        version.title = "新版本 " + ver;
        version.url = "http://travel.example/download/";
        return version;
    }

    private static VersionResponse reply(String json) {
        return new Gson().fromJson(json, VersionResponse.class);
    }
}
