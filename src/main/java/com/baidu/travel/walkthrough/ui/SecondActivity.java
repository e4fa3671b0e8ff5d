/*
 * Hosts one fragment, picked from the "fragment_name" and "datasources" intent extras, and turns
 * bus events from that fragment into activity launches, a call dialog, phone calls and back
 * navigation. The guide titles are read from resources in onCreate before createFragment compares
 * the name against them. If no fragment fits, the activity finishes at once. Subscribers get
 * events only between the register call in onResume and the unregister call in onPause. Page views
 * and detail clicks are sent to AnalyticsHelper as named events.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.detail.CommonPagerViewFragment;
import com.baidu.travel.walkthrough.ui.detail.CommonStreamFragment;
import com.baidu.travel.walkthrough.ui.state.AddFeedbackEvent;
import com.baidu.travel.walkthrough.ui.state.IntHolder;
import com.baidu.travel.walkthrough.ui.state.ShowAboutEvent;
import com.baidu.travel.walkthrough.ui.state.ShowRulesEvent;
import com.baidu.travel.walkthrough.ui.state.StringArrayHolder;
import com.baidu.travel.walkthrough.ui.state.StringHolder;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.PhoneUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends BaseFragmentActivity implements
		FragmentManager.OnBackStackChangedListener {
	private String foodTitle;
	private String hotelTitle;
	private String noteTitle;
	private String routeTitle;
	private String sceneTitle;
	private String shoppingTitle;
	private String trafficTitle;
	private String tipTitle;
	private String moreTitle;
	private String favoriteTitle;

	/**
	 * Replaced in onCreate by the intent extra, which may be null; the equals checks in
	 * onBackPressed accept null.
	 */
	private String fragmentName = "";

	/**
	 * More and Favorites are matched first and ignore dataSources. Any other title needs a
	 * non-empty dataSources array, otherwise null is returned. The food title gets pager and tab
	 * both true, traffic gets tab only, scene and hotel get pager only, and route gets neither.
	 * The titles must already be loaded, because moreTitle.equals would throw on null.
	 */
	private Fragment createFragment(String title, String[] dataSources) {
		Fragment fragment = null;
		if (!TextUtils.isEmpty(title)) {
			if (moreTitle.equals(title)) {
				fragment = new MoreFragment();
			} else if (favoriteTitle.equals(title)) {
				fragment = new FavoritesFragment();
			} else if (dataSources == null) {
				return fragment;
			} else if (dataSources.length > 0
					&& !TextUtils.isEmpty(title)) {
				boolean pager = title.equals(sceneTitle)
						|| title.equals(shoppingTitle)
						|| title.equals(foodTitle)
						|| title.equals(hotelTitle);
				boolean tab = title.equals(shoppingTitle)
						|| title.equals(foodTitle)
						|| title.equals(trafficTitle);
				// One type name per data source, kept in the same index order as dataSources.
				List<String> types = new ArrayList<String>(dataSources.length);
				for (String dataSource : dataSources) {
					types.add(DataTypeMapper.toName(DataLoader.loadDataType(
							dataSource, getAssets())));
				}
				if (title.equals(tipTitle)) {
					fragment = TipsFragment.newInstance(title,types.toArray(new String[0]),dataSources);
				} else {
					fragment = CommonPagerViewFragment.newInstance(title,
							dataSources, types.toArray(new String[0]), tab, pager, 0);
				}
			}
		}
		return fragment;
	}

	private void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The replacement isn't added to the back stack, so back doesn't step back to an earlier
		// fragment in this container.
		fragmentTransaction.replace(R.id.container, fragment);
		fragmentTransaction.commit();
		trackPageView(fragment);
	}

	/**
	 * Only these five detail types are logged. A data source of any other type sends no event.
	 */
	private void trackDetailClick(String dataSource) {
		DataType type = DataLoader.loadDataType(dataSource, getAssets());
		switch (type) {
		case SCENE_DETAIL:
			AnalyticsHelper.onEvent(this, "scene_list", "点击进入景点详情次数");
			break;
		case ROUTE_DETAIL:
			AnalyticsHelper.onEvent(this, "recommended_routes", "点击进入路线详情次数");
			break;
		case SHOPPING_DETAIL:
			AnalyticsHelper.onEvent(this, "shopping", "点击进入购物点详情次数");
			break;
		case RESTAURANT_DETAIL:
			AnalyticsHelper.onEvent(this, "food", "点击进入餐馆详情次数");
			break;
		case HOTEL_DETAIL:
			AnalyticsHelper.onEvent(this, "hotel_list", "点击进入酒店详情次数");
			break;
		}
	}

	private void loadGuideTitles() {
		foodTitle = getResources().getString(R.string.guide_food);
		hotelTitle = getResources().getString(R.string.guide_hotel);
		noteTitle = getResources().getString(R.string.guide_note);
		routeTitle = getResources().getString(R.string.guide_route);
		sceneTitle = getResources().getString(R.string.guide_scene);
		shoppingTitle = getResources().getString(R.string.guide_shopping);
		trafficTitle = getResources().getString(R.string.guide_traffic);
		tipTitle = getResources().getString(R.string.guide_tip);
		moreTitle = getResources().getString(R.string.guide_more);
		favoriteTitle = getResources().getString(R.string.guide_favorite);
	}

	/**
	 * More and Favorites are logged by their class. Pager and tips fragments are logged by
	 * matching their page name against the guide strings. Any other fragment, or a name that
	 * matches no guide string, logs nothing.
	 */
	private void trackPageView(Fragment fragment) {
		String title = null;

		if (fragment instanceof MoreFragment) {
			AnalyticsHelper.onEvent(this, "page_view", "更多页PV");
		} else if (fragment instanceof FavoritesFragment) {
			AnalyticsHelper.onEvent(this, "page_view", "收藏页PV");
		} else {
			if (fragment instanceof CommonPagerViewFragment) {
				title = ((CommonPagerViewFragment) fragment).getPageName();
			} else if (fragment instanceof TipsFragment) {
				title = ((TipsFragment) fragment).getName();
			} else {
				return;
			}
			// Newlines are stripped from the resource string first, so a title split over lines in
			// resources still matches a single-line page name.
			if (getString(R.string.guide_food).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "美食页PV");
			} else if (getString(R.string.guide_hotel).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "酒店列表页PV");
			} else if (getString(R.string.guide_note).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "游记列表页PV");
			} else if (getString(R.string.guide_route).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "路线推荐页PV");
			} else if (getString(R.string.guide_scene).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "景点列表页PV");
			} else if (getString(R.string.guide_shopping).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "购物页PV");
			} else if (getString(R.string.guide_traffic).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "交通页PV");
			} else if (getString(R.string.guide_tip).replaceAll("\n", "")
					.equals(title)) {
				AnalyticsHelper.onEvent(this, "page_view", "实用信息页PV");
			}
		}
	}

	@Subscribe
	public void onAddFeedback(AddFeedbackEvent event) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first. More and Favorites then swap in the bottom-in,
		// top-out transition.
		super.onBackPressed();

		if (moreTitle.equals(fragmentName) 
				|| favoriteTitle.equals(fragmentName)) {
			overridePendingTransition(R.anim.view_bottomin, R.anim.view_topout);
		}
	}

	@Override
	public void onBackStackChanged() {
	}

	@Subscribe
	public void onCommonListItemClicked(StringPairHolder holder) {
		// The first value of the pair is taken as the data source path. An empty value is ignored.
		String dataSource = holder.first;
		if (!TextUtils.isEmpty(dataSource)) {
			DataType type = DataLoader.loadDataType(dataSource, getAssets());
			// Shopping guide details are checked before the general detail check, so they open
			// GuideDetailActivity instead. Only clicks that open DetailActivity are tracked.
			if (DataType.isShoppingGuideDetail(type)) {
				Intent guide = new Intent(this, GuideDetailActivity.class);
				guide.putExtra("data_source", dataSource);
				startActivity(guide);
			} else if (DataType.isDetailType(type)) {
				Intent detail = new Intent(this, DetailActivity.class);
				detail.putExtra("data_source", dataSource);
				startActivity(detail);
				trackDetailClick(dataSource);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		// Must run before createFragment, which compares against these titles.
		loadGuideTitles();

		getSupportFragmentManager().addOnBackStackChangedListener(this);
		fragmentName = getIntent().getStringExtra("fragment_name");
		String[] dataSources = getIntent().getStringArrayExtra("datasources");
		// A missing or empty name, or a name that yields no fragment, closes the activity without
		// showing anything.
		if (!TextUtils.isEmpty(fragmentName)) {
			Fragment frag = createFragment(fragmentName, dataSources);
			if (frag != null) {
				showFragment(frag);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Subscribe
	public void onNearbyMap(IntHolder holder){  
		startActivity(new Intent(this, NearByMapActivity.class).putExtra("site_type",
				holder.value));  
	}  

	@Override
	protected void onNewIntent(Intent intent) {
		// Turns off the transition animation when the activity is brought back with a new intent.
		overridePendingTransition(0, 0);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		AnalyticsHelper.onPause(this);
		super.onPause();
		// Pairs with the register call in onResume, so bus events stop arriving while the activity
		// is paused.
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onPhoneCallClicked(StringArrayHolder holder) {
		String[] phoneNums = holder.values;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// The tag lookup keeps a second tap from stacking another dialog while one is showing.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("phone_dialog");
		if (fragment == null) {
			// Putting the dialog on the back stack lets back dismiss it by popping the entry.
			fragmentTransaction.addToBackStack(null);
			CallConfirmDialog dialog = CallConfirmDialog
					.newInstance(phoneNums);
			dialog.show(fragmentTransaction, "phone_dialog");
		}
	}

	@Subscribe
	public void onPhoneCallConfirmed(StringHolder holder) {
		// A toast is shown when callPhone reports that the call could not be placed.
		if (!PhoneUtils.callPhone(this, holder.text)) {
			Toast.makeText(this, getString(R.string.err_tip_tel_net_exists),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		LaunchTimer.logLaunchCost("app");
		AnalyticsHelper.onResume(this);
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	@Subscribe
	public void onShowAbout(ShowAboutEvent event) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	@Subscribe
	public void onShowRules(ShowRulesEvent event) {
		startActivity(new Intent(this, RulesActivity.class));
	}

	@Subscribe
	public void onTitleBarBackSelected(TitleBarBackEvent event) {
		// Takes the same path as the system back key, including the transition override for More
		// and Favorites.
		onBackPressed();
	}
}
