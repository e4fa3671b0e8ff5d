/*
 * Serves as the home screen: it places a TravelGuideFragment in the container on first creation,
 * preloads DataLoader's cache, and turns bus events into launches of SecondActivity with a
 * fragment name and data sources. Back needs two presses; the first shows a toast and posts a
 * delayed handler message, and onPause clears that pending state. A version event shows an update
 * dialog when the server version is newer, and the user's answer either opens the update url or
 * suppresses the dialog for the rest of the process.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.FlagHolder;
import com.baidu.travel.walkthrough.ui.state.ShowFavoritesEvent;
import com.baidu.travel.walkthrough.ui.state.ShowMoreEvent;
import com.baidu.travel.walkthrough.ui.state.TravelEntryHolder;
import com.baidu.travel.walkthrough.ui.state.VersionHolder;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.AppUtils;
import com.baidu.travel.walkthrough.util.DialogUtils;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.ScreenUtil;

public class MainActivity extends BaseFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Set by the first back press; onPause clears it, so leaving the screen restarts the two-press
     * sequence.
     */
    boolean exitPending = false;
    private Toast exitToast = null;
    private Handler exitHandler = new MainActivityHandler(this);
    
    private void trackGuideClick(String name) {
        // Newlines are stripped from each label resource before comparing, so a label written over
        // several lines still matches a one-line entry name; a name that matches none records no
        // event.
        if (getString(R.string.guide_food).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u7f8e\u98df\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_hotel).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u4f4f\u5bbf\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_note).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u6e38\u8bb0\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_route).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u8def\u7ebf\u63a8\u8350\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_scene).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u666f\u70b9\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_shopping).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u8d2d\u7269\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_traffic).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u4ea4\u901a\u70b9\u51fb\u6570");
        } else if (getString(R.string.guide_tip).replaceAll("\n", "").equals(name)) {
        	AnalyticsHelper.onEvent(this, "travel_guide", "\u5b9e\u7528\u4fe1\u606f\u70b9\u51fb\u6570");
        }
    }

    private void openSecondActivity(final String fragmentName, String[] dataSources) {
        final Intent intent = new Intent(this, SecondActivity.class);
        // Data sources may be null, as they are for the favorites and more screens.
        intent.putExtra("datasources", dataSources);
        intent.putExtra("fragment_name", fragmentName);
        startActivity(intent);
    }
    
    private void showGuideFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, new TravelGuideFragment());
        ft.commit();
        AnalyticsHelper.onEvent(this, "page_view", "\u5bfc\u6e38\u9875PV");
    }

    // First back press only warns; a second one within the delay quits
    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            exitToast = DialogUtils.makeToastById(this, R.string.one_more_click_to_quit);
            // Message 0 is posted to exitHandler after 2000 ms; onPause removes it.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("MainActivity.onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Skipped on recreation, where the fragment manager restores the guide fragment itself.
        if (savedInstanceState == null) {
            showGuideFragment();
        }

        // Runs on every creation and is passed the application context rather than the activity.
        DataLoader.preloadCache(getApplicationContext());
    }

    /**
     * Because the flag is static, a declined update stays declined for later MainActivity
     * instances in the same process, but it resets when the process restarts.
     */
    private static boolean versionDialogDismissed = false;

    @com.squareup.otto.Subscribe
    public void onGotVersion(final VersionHolder version) {
        if (null != version.version) {
            final String versionString = AppUtils.getVersionName(this);
            // Versions are compared part by part as numbers, so "1.10" ranks above "1.9".
            if (compareVersions(version.version.ver, versionString) > 0) {
                // The dialog needs three conditions: a newer server version, no earlier refusal,
                // and no version_dialog fragment already shown.
                if (!versionDialogDismissed) {
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    final Fragment prev = getSupportFragmentManager().findFragmentByTag("version_dialog");
                    if (null == prev) {
                        ft.addToBackStack(null);

                        VersionDialogFragment dialog = new VersionDialogFragment();
                        dialog.show(ft, "version_dialog");
                    }
                }
            }
        }
    }

    /**
     * Compares dot-separated versions part by part; a missing part counts as 0. A part with more
     * digits is the larger number, and parts of equal length compare digit by digit.
     */
    private static int compareVersions(String a, String b) {
        String[] aParts = a.split("\\."), bParts = b.split("\\.");
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            // A shorter version is padded with "0", so "1.0" and "1" compare equal.
            String aPart = i < aParts.length ? aParts[i] : "0";
            String bPart = i < bParts.length ? bParts[i] : "0";
            // Example: parts "10" and "9" differ in length, giving 2 - 1 = 1; parts "12" and "13"
            // have equal length and compareTo gives -1. The caller uses only the sign.
            int diff = aPart.length() != bPart.length() ? aPart.length() - bPart.length()
                    : aPart.compareTo(bPart);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    @com.squareup.otto.Subscribe
    public void onGuideItemSelected(TravelEntryHolder holder) {
    	String[] sources = holder.entry.DataSource;
    	String fragmentName = holder.entry.Name;
        // Entries without a name or without data sources open nothing and record no click.
        if (!TextUtils.isEmpty(fragmentName) && null != sources) {
            openSecondActivity(fragmentName, sources);
            trackGuideClick(holder.entry.Name);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Disables the transition animation when the activity is brought back with a new intent.
        overridePendingTransition(0, 0);
        System.out.println("MainActivity.onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        BusProvider.getInstance().unregister(this);

        if (null != exitToast) {
            exitToast.cancel();
        }
        exitHandler.removeMessages(0);
        exitPending = false;
    }

    @Override
    protected void onResume() {
        // Called before the base resume, and on every resume, not only the first.
        LaunchTimer.logLaunchCost("app");

        AnalyticsHelper.onResume(this);
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("MainActivity.onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @com.squareup.otto.Subscribe
    public void onShowFavorites(ShowFavoritesEvent event) {
        openSecondActivity(getString(R.string.guide_favorite), null);
        // The custom animation is set right after startActivity so that it applies to that launch.
        overridePendingTransition(R.anim.view_topin, R.anim.view_bottomout);
    }

    @com.squareup.otto.Subscribe
    public void onShowMore(ShowMoreEvent event) {
        openSecondActivity(getString(R.string.guide_more), null);
        overridePendingTransition(R.anim.view_topin, R.anim.view_bottomout);
    }

    @com.squareup.otto.Subscribe
    public void onVersionUpdateChoosed(final FlagHolder holder) {
        if (holder.enabled) {
            // The url comes from the static VersionResponse.sVersion, not from the event's holder.
            ScreenUtil.openUrl(VersionResponse.sVersion.data.url, this);
        } else {
            // Declining sets the static flag, so later version events show no dialog.
            versionDialogDismissed = true;
        }
    }

}
