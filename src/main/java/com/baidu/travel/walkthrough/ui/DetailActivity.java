/*
 * Hosts a detail page fragment that PageFragmentFactory picks from the data_source extra, and
 * swaps in further pages when a detail item is clicked, keeping earlier pages on the fragment back
 * stack. For common detail pages it can overlay a first-use tips view, chosen by whether the page
 * model has a cover image, and it routes back presses to that overlay while it is visible. Bus
 * events drive page changes, opening the map, phone call confirmation and title bar updates; they
 * are received only between onResume and onPause.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.Location;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.detail.CommonDetailFragment;
import com.baidu.travel.walkthrough.ui.detail.PageFragmentFactory;
import com.baidu.travel.walkthrough.ui.state.NavigationState;
import com.baidu.travel.walkthrough.ui.state.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.state.StringArrayHolder;
import com.baidu.travel.walkthrough.ui.state.StringHolder;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.PhoneUtils;

public class DetailActivity extends BaseFragmentActivity {

    private static final String TAG = LogUtils.getTagFor(DetailActivity.class);

    private TitleBarFragment titleBarFragment;
    /**
     * Looked up in onCreate; showFirstTips makes at most one of them visible, and onBackPressed
     * reads their visibility.
     */
    View tipsView;
    View tipsNoImageView;

    // Shows the first-use tips overlay matching whether the detail has a cover image
    final void showFirstTips(String dataSource) {
        // Loads the page's model again from the same data source to read its cover field; an empty
        // or null cover chooses the no-image overlay.
        CommonDetailModel model = DataLoader.loadModelAs(dataSource, getAssets(), CommonDetailModel.class);
        if (!TextUtils.isEmpty(model.Cover)) {
        	tipsView.setVisibility(View.VISIBLE);
        	tipsView.setOnClickListener(new DetailTipsDismissListener(this));
        } else {
        	tipsNoImageView.setVisibility(View.VISIBLE);
        	tipsNoImageView.setOnClickListener(new DetailNoImageTipsDismissListener(this));
        }
    }
    
    @Override
    public void onBackPressed() {
    	// While an overlay is visible, back becomes a click on it, so its dismiss listener runs
    	// instead of the page closing; the image overlay is checked first.
    	if (tipsView.getVisibility() == View.VISIBLE) {
    		tipsView.performClick();
    	} else if (tipsNoImageView.getVisibility() == View.VISIBLE) {
    		tipsNoImageView.performClick();
    	} else {
    		super.onBackPressed();
    	}
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        LogUtils.debug(TAG, "onCreate() : " + getIntent().getStringExtra("data_source"));
        final FragmentManager fragmentManager = getSupportFragmentManager();
        titleBarFragment = (TitleBarFragment) fragmentManager.findFragmentById(R.id.titlebar);
        
            // These are looked up before the saved-state check, so back handling has both views
            // even after recreation.
            tipsView = findViewById(R.id.detail_layout_tips);
            tipsNoImageView = findViewById(R.id.detail_layout_tips_no_image);
        // Runs only on first creation; after recreation the fragment manager restores the page
        // fragment, so no new one is added and the tips are not checked again.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            final String dataSource = getIntent().getStringExtra("data_source");
            if (!TextUtils.isEmpty(dataSource)) {
                final Fragment fragment = PageFragmentFactory.createFragmentForSource(dataSource, getAssets());
                if (null != fragment) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                // A null fragment fails this test, so tips appear only when a common detail page
                // was actually added.
                if (fragment instanceof CommonDetailFragment) {
                    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                    // The preference defaults to true, so tips show until something stores false
                    // under detail_first_tips.
                    final boolean first = pref.getBoolean("detail_first_tips", true);
                    if (first) {
                        showFirstTips(dataSource);
                    }
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onDetailItemClicked(StringPairHolder holder) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!TextUtils.isEmpty(holder.first)) {
            Fragment fragment = PageFragmentFactory.createFragmentForSource(holder.first, getAssets());
            if (null != fragment) {
                // Unlike the first page, each clicked page goes on the back stack, so the title
                // bar back handler can pop back to the previous page; the four animations cover
                // enter, exit, pop enter and pop exit.
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anime_fadein, R.anim.anime_fadeout, R.anim.anime_fadein, R.anim.anime_fadeout)
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
                if (fragment instanceof CommonDetailFragment) {
                    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                    final boolean first = pref.getBoolean("detail_first_tips", true);
                    if (first) {
                        // The tips check is deferred by 500 ms through a Handler on the main
                        // thread instead of running right after commit.
                        new Handler().postDelayed(new ShowFirstTipsRunnable(this, holder), 500);
                    }
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onOpenMapSelected(OpenMapEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // Only common detail pages provide a location; for other pages the event does nothing.
        if (fragment instanceof CommonDetailFragment) {
            Location location = ((CommonDetailFragment) fragment).getLocation();
            if (null != location) {
                Intent intent = new Intent();
                intent.setClass(this, SiteMapActivity.class);
                // The map screen gets the current title as the site name, along with the
                // coordinates and a fixed city name.
                intent.putExtra("site_name", titleBarFragment.getTitle());
                intent.putExtra("latitude", location.lat);
                intent.putExtra("longitude", location.lng);
                intent.putExtra("city_name", "丽江");
                startActivity(intent);
            }
        
	        // The analytics event is sent whether or not a location was found, keyed by the page's
	        // data type; types other than the four listed send nothing.
	        DataType dataType = ((CommonDetailFragment) fragment).getDataType();
	        switch(dataType){
	        case SCENE_DETAIL:
	        	AnalyticsHelper.onEvent(this, "scene_detail", "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
	        	break;
	        case HOTEL_DETAIL:
	        	AnalyticsHelper.onEvent(this, "hotel_detail", "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
	        	break;
	        case RESTAURANT_DETAIL:
	        	AnalyticsHelper.onEvent(this, "restaurant_detail", "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
	        	break;
	        case SHOPPING_DETAIL:
	        	AnalyticsHelper.onEvent(this, "market_detail", "\u8fdb\u5165\u5730\u56fe\u9875\u9762\u6b21\u6570");
	        	break;
	        default:
	        	break;
	        }
        }
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onPhoneCallClicked(final StringArrayHolder holder) {
        final String[] phones = holder.values;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        // The call dialog is shown only when no fragment tagged dialog exists, so repeated taps do
        // not stack dialogs; adding to the back stack lets back dismiss it.
        if (null == prev) {
            ft.addToBackStack(null);

            final CallConfirmDialog dialog = CallConfirmDialog.newInstance(phones);
            dialog.show(ft, "dialog");
        }
    }

    @com.squareup.otto.Subscribe
    public void onPhoneCallConfirmed(final StringHolder holder) {
        // callPhone returns false on failure, and the user then sees the error toast.
        if (!PhoneUtils.callPhone(this, holder.text)) {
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
        // Pops pages pushed by onDetailItemClicked first. With an empty back stack it calls the
        // base back handling directly, which bypasses the tips overlay check in onBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @com.squareup.otto.Subscribe
    public void onTitleChanged(NavigationState state) {
        // The event's navigation state replaces the title and both bar actions; no right-action
        // label is passed.
        titleBarFragment.setupBar(state.title, state.backAction, state.menuAction, null);
    }

}
