/*
 * Hosts a CommonPagerViewFragment built from intent extras and answers event-bus posts while in
 * the foreground. It registers with the bus in onResume and unregisters in onPause, so its
 * subscriber methods run only between those calls. A phone-call request shows a confirmation
 * dialog with the numbers, a confirmed number is dialled with a toast on failure, and a title-bar
 * back event acts as the Back key.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.detail.CommonPagerViewFragment;
import com.baidu.travel.walkthrough.ui.state.StringArrayHolder;
import com.baidu.travel.walkthrough.ui.state.StringHolder;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.PhoneUtils;
import com.baidu.travel.walkthrough.util.BusProvider;

public class TipsPagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        // The datasource and typename arrays arrive as null when absent; mapmode and tabmode
        // default to false, and position defaults to 0.
        String[] datasource = getIntent().getStringArrayExtra("datasource");
        boolean mapmode = getIntent().getBooleanExtra("mapmode", false);
        String title = getIntent().getStringExtra("name");
        boolean tabmode = getIntent().getBooleanExtra("tabmode", false);
        String[] typenames = getIntent().getStringArrayExtra("typename");
        CommonPagerViewFragment fragment = CommonPagerViewFragment.newInstance(title, datasource, typenames, tabmode, mapmode, getIntent().getIntExtra("position", 0));
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in R.id.container before adding this one.
        trans.replace(R.id.container, fragment);
        trans.commit();
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        // Unregistering here keeps bus events from reaching this activity while it is not in the
        // foreground.
        BusProvider.getInstance().unregister(this);
    }

    @SuppressWarnings("unused")
    @com.squareup.otto.Subscribe
    public void onPhoneCallClicked(StringArrayHolder array) {
        // show dialog
        String[] numbers = array.values;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A dialog tagged phone_dialog already showing suppresses a second one for repeated taps.
        if (null == getSupportFragmentManager().findFragmentByTag("phone_dialog")) {
            // With the transaction on the back stack, Back pops the dialog.
            ft.addToBackStack(null);
            CallConfirmDialog dialog = CallConfirmDialog.newInstance(numbers);
            dialog.show(ft, "phone_dialog");
        }
    }

    @com.squareup.otto.Subscribe
    public void onPhoneCallConfirmed(StringHolder number) {
        // When callPhone returns false, a long toast with the error tip is shown instead.
        if (!PhoneUtils.callPhone(this, number.text)) {
            Toast.makeText(this, getString(R.string.err_tip_tel_net_exists), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        AnalyticsHelper.onResume(this);
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @com.squareup.otto.Subscribe
    public void onTitleBarBackSelected(TitleBarBackEvent event) {
        // A back tap in the title bar is handled exactly like the system Back key.
        onBackPressed();
    }
}
