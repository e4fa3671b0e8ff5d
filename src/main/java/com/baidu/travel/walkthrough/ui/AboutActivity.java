package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.AppUtils;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.ScreenUtil;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleBarFragment titleBarFragment;

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and any other view id is ignored.
        if (v.getId() == R.id.btn_homepage) {
            ScreenUtil.openUrl("http://travelguide.example/", this);
        }else if (v.getId() == R.id.btn_weibo) {
            ScreenUtil.openUrl("http://weibo.example/travelguide", this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // The title bar is a fragment declared in the layout, so it can only be found after
        // setContentView; the null check skips bar setup if the layout lacks it.
        titleBarFragment = (TitleBarFragment) getSupportFragmentManager().findFragmentById(R.id.titlebar);
        if (null != titleBarFragment) {
            titleBarFragment.setupBar(getString(R.string.more_about), BackAction.LIST_BACK, MenuAction.NONE, null);
        }

        TextView aboutUsTextView = (TextView) findViewById(R.id.text_about_us);
        // The fixed city name fills the format argument of the about_go resource.
        aboutUsTextView.setText(getString(R.string.about_go, "丽江"));

        TextView copyRightTextView = (TextView) findViewById(R.id.text_about_copyright);
        copyRightTextView.setText(getString(R.string.about_copyright, AppUtils.getVersionName(this)));
        // Only make e-mail addresses clickable when some app can send mail
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto URI with no address matches any app that handles the mail scheme.
        intent.setData(Uri.parse("mailto:"));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity could actually launch.
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            Linkify.addLinks(copyRightTextView, Linkify.EMAIL_ADDRESSES);
        }
        
        findViewById(R.id.btn_homepage).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        // Unregistering after super.onPause mirrors the registration in onResume, so this activity
        // only receives bus events while resumed.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
    	AnalyticsHelper.onResume(this);
        super.onResume();
        BusProvider.getInstance().register(this);
        // This runs on every resume, so returning from another screen logs another view.
        AnalyticsHelper.onEvent(this, "page_view", "\u5173\u4e8e\u6211\u4eec\u9875PV");
    }

    @com.squareup.otto.Subscribe
    public void onTitleBarBackSelected(TitleBarBackEvent event) {
    	// Runs the base back handling, the same as the hardware back key.
    	super.onBackPressed();
    }
}
