/*
 * Shows one site on a map with a popup and plans a bus, drive or walk route between an editable
 * start and end point. Lifecycle order matters: onCreate inflates the layout, then bindViews
 * (which calls initMap first), then readIntentExtras, then initOverlays, because each step reads
 * fields set by the one before. The field viewState drives a small state machine, and setViewState
 * only accepts certain transitions and ignores the rest. searchRoute first resolves a missing
 * start or end point by a place search (state 3), then runs the route search (state 5), and posts
 * a timeout message to the handler 15 seconds later. All searches share one MKSearch, which is
 * re-initialised with the needed listener before each call.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.network.NetworkChecker;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.DialogUtils;
import com.baidu.travel.walkthrough.util.KeyboardUtils;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.OnItemSelectedListener;
import com.baidu.travel.walkthrough.util.PoiItemOverlay;
import com.baidu.travel.walkthrough.util.RouteNavigationOverlay;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;
import com.baidu.travel.walkthrough.util.TransitNavigationOverlay;
import com.baidu.travel.walkthrough.util.image.ImageCacheUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Many fields are package-private, so classes in the same package can reach them, including the
 * listener objects built with this activity; check those before renaming a field or changing its
 * meaning.
 */
public final class SiteMapActivity extends BaseMapActivity {
	View backButton;
	private TextView titleView;
	private View siteButton;
	private TextView routeOverviewText;
	private ImageButton locateButton;
	private LinearLayout routesModeLayout;
	private ImageButton busButton;
	private ImageButton driveButton;
	private ImageButton walkButton;
	private RelativeLayout searchRoutesLayout;
	private LinearLayout shadowLayout;
	EditText startEdit;
	private ImageButton switchButton;
	EditText endEdit;
	private ImageButton searchRoutesButton;
	private View prevNextLayout;
	private Button prevButton;
	private Button nextButton;
	private RelativeLayout loadingLayout;
	private ListView suggestionList;
	private SiteMapSuggestionAdapter suggestionAdapter;

	private Drawable markerDrawable;
	private ArrayList<OverlayItem> overlayItems;
	private PoiItemOverlay popupOverlay;
	View popupView;
	View routePopupView;
	private MyLocationOverlay myLocationOverlay;
	RouteNavigationOverlay driveOverlay;
	RouteNavigationOverlay walkOverlay;
	TransitNavigationOverlay busOverlay;

	/**
	 * Chooses the overlay used by showRouteResult, updatePrevNextButtons, goNextStep, goPrevStep
	 * and the search in searchRoute; a value outside 0 to 2 makes all of them do nothing.
	 */
	private int routeMode = 0; // 0: bus, 1: drive, 2: walk
	/**
	 * Decides which edit field is enabled and which one isInputEmpty checks; swapInputs flips it.
	 */
	int inputSide = 0; // 0: start, 1: end

	// the view state
	int viewState = 0;
	// 0: default
	// 1: input
	// 2: input with suggestions
	// 3: loading: search start & end
	// 4: search error
	// 5: loading: search route
	// 6: route result

	GeoPoint sitePoint;
	/**
	 * Never null after readIntentExtras, since a missing extra becomes an empty string; when
	 * empty, onCreate schedules SiteMapRefreshTask, and transitSearch passes it as the city.
	 */
	String cityName;
	private String siteName;
	/**
	 * When a route point's name equals this label, setRouteInput shows that field in blue.
	 */
	String myLocationText;
	String lookingForText;
	String startText;
	/**
	 * A null point with non-empty startText makes searchRoute look the text up by place search
	 * before it can search a route; the same holds for endPoint.
	 */
	GeoPoint startPoint;
	String endText;
	GeoPoint endPoint;
	GeoPoint myLocationPoint;
	String sorryText;

	private String startHint;
	private String endHint;
	private String driveWalkOverviewFormat;
	private String busOverviewFormat;

	/**
	 * Captured from endEdit in bindViews, before readIntentExtras recolours either field, so it
	 * holds the layout's own colours for restoring.
	 */
	ColorStateList defaultTextColors;

	/**
	 * Kept so a new message or onPause can cancel the toast still on screen.
	 */
	private Toast toast = null;

	/**
	 * Receives the delayed timeout messages 1000 and 1001 that searchRoute posts.
	 */
	Handler handler = new SiteMapHandler(this);
	boolean searchMode = false;

	// network related
	private BroadcastReceiver connectivityReceiver = new SiteMapNetworkReceiver(this);

	// map related
	MapController mapController;
	MapView mapView;
	BMapManager mapManager;
	MKSearch mapSearch;

	/**
	 * click listener for the site popup
	 */
	private View.OnClickListener popupClickListener = new SiteMapConfirmListener(this);

	ArrayList<MKPoiInfo> poiResults;

	/**
	 * Dismissed on entering state 1 and shown on entering state 4 when it exists.
	 */
	AlertDialog resultDialog;

	/**
	 * suggestions for the search input
	 */
	ArrayList<MKPoiInfo> suggestions;

	LocationListener locationListener;

	OnItemSelectedListener mapEventListener = new SiteMapStateCallback(this);

	/**
	 * click listener for buttons
	 */
	private View.OnClickListener buttonClickListener = new SiteMapClickListener(this);

	/**
	 * start & end point name watcher
	 */
	private TextWatcher inputWatcher = new SiteMapSearchWatcher(this);

	/**
	 * listener for reverse geocode result
	 */
	SearchResultAdapter reverseGeocodeListener;

	/**
	 * the listener for the following search for site map: search, transit,
	 * driving, walking
	 */
	SearchResultAdapter poiSearchListener;

	static boolean sLaunched = false;

	/**
	 * Adds the via-stop count of every line in the plan; for example two lines with 3 and 5 stops
	 * give 8, and a null plan gives 0.
	 */
	private int countTransitStops(MKTransitRoutePlan plan) {
		int num = 0;
		if (plan != null) {
			int n = plan.getNumLines();
			for (int i = 0; i < n; i++) {
				num += plan.getLine(i).getNumViaStops();
			}
		}
		return num;
	}

	/**
	 * Cancels the previous toast first, so quick successive messages replace each other instead of
	 * queuing up.
	 */
	void showToast(int msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = DialogUtils.makeToastById(this, msg);
	}

	/**
	 * set route point
	 * 
	 * @param index
	 *            : 0, start; 1, end;
	 * @param name
	 *            : name of the point
	 * @param point
	 *            : point
	 */
	final void setRouteInput(int index, String name, GeoPoint point) {
		// A null name returns before anything is stored, so the point is dropped too; any other
		// name is trimmed, and an index other than 0 or 1 changes nothing.
		String tmpName;
		if (name != null) {
			tmpName = name.trim();
		} else {
			return;
		}
		switch (index) {
		case 0:
			startPoint = point;
			startText = tmpName;
			// The watcher is detached while the text is set in code, so this change does not reach
			// inputWatcher as if the user had typed it.
			startEdit.removeTextChangedListener(inputWatcher);
			startEdit.setText(tmpName);
			startEdit.addTextChangedListener(inputWatcher);
			String showName = startEdit.getText().toString();
			// Puts the cursor after the text that is now shown.
			startEdit.setSelection(showName.length());
			// Blue marks the my-location label; any other name gets back the captured default
			// colours.
			if (tmpName.equals(myLocationText)) {
				startEdit.setTextColor(Color.BLUE);
			} else {
				startEdit.setTextColor(defaultTextColors);
			}
			break;
		case 1:
			endText = tmpName;
			endPoint = point;
			// Same detach, set and reattach order as for the start field.
			endEdit.removeTextChangedListener(inputWatcher);
			endEdit.setText(tmpName);
			endEdit.addTextChangedListener(inputWatcher);
			String showName2 = endEdit.getText().toString();
			endEdit.setSelection(showName2.length());
			if (tmpName.equals(myLocationText)) {
				endEdit.setTextColor(Color.BLUE);
			} else {
				endEdit.setTextColor(defaultTextColors);
			}
			break;
		}
	}

	private void centerMap(GeoPoint point) {
		mapController.setCenter(point);
	}

	/**
	 * A null result empties the list and drops state 2 back to 1; a non-null result, even an empty
	 * one, replaces the list and lifts state 1 to 2. In other states only the list data changes.
	 */
	void updateSuggestions(ArrayList<MKPoiInfo> result) {
		if (result == null) {
			suggestions.clear();
			suggestionAdapter.notifyDataSetChanged();
			if (viewState == 2) {
				setViewState(1);
			}
		} else {
			suggestions.clear();
			suggestions.addAll(result);
			suggestionAdapter.notifyDataSetChanged();
			if (viewState == 1) {
				setViewState(2);
			}
		}
	}

	/**
	 * Needs sitePoint and siteName from readIntentExtras and popupView, markerDrawable and
	 * myLocationOverlay from initMap, so it must run after both.
	 */
	private void initOverlays() {
		overlayItems = new ArrayList<OverlayItem>();
		// The site is the only item, which is why tapItem(0) below selects it.
		overlayItems.add(new OverlayItem(sitePoint, siteName, siteName));
		popupOverlay = new PoiItemOverlay(markerDrawable, overlayItems, mapView,
				popupView,
				(TextView) popupView
						.findViewById(R.id.site_map_text_popup),
				popupView.findViewById(R.id.site_map_btn_show_routes));

		popupOverlay.setRoutesClickListener(popupClickListener);
		popupOverlay.setTitleClickListener(popupClickListener);

		// Both popups become child views of the map with a null anchor point and centre alignment;
		// their visibility is managed later by the overlay and by setViewState.
		mapView.addView(popupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.CENTER));

		// for route result
		mapView.addView(routePopupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.CENTER));

		mapView.getOverlays().add(popupOverlay);
		mapView.getOverlays().add(myLocationOverlay);
		// Opens the site popup at once, then centres on the site at zoom level 16.
		popupOverlay.tapItem(0);
		centerMap(sitePoint);
		mapView.setBuiltInZoomControls(false);
		mapController.setZoom(16);
		mapView.setDrawOverlayWhenZooming(true);
	}

	/**
	 * update views associated with the state
	 */
	final void setViewState(int state) {
		switch (state) {
		case 0:// start state
			// State 0 is reachable only from 0 or 1 and leaves popupView as it is.
			if (viewState == 0 || viewState == 1) {
				viewState = state;
				KeyboardUtils.toggleKeyboard(this, startEdit, false);
				routesModeLayout.setVisibility(View.INVISIBLE);
				searchRoutesLayout.setVisibility(View.INVISIBLE);
				shadowLayout.setVisibility(View.INVISIBLE);
				suggestionList.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.INVISIBLE);
				routePopupView.setVisibility(View.GONE);
				routeOverviewText.setVisibility(View.GONE);
				siteButton.setVisibility(View.VISIBLE);
			}
			break;
		case 1:// input
			// Leaving the loading or result states clears every overlay and restores the location
			// and site overlays. The route overlays are nulled, so showRouteResult returns false
			// until a new search fills them. State 1 itself is accepted from any state.
			if (viewState == 6 || viewState == 5 || viewState == 3) {
				walkOverlay = null;
				busOverlay = null;
				driveOverlay = null;
				mapView.getOverlays().clear();
				if (myLocationOverlay != null && popupOverlay != null) {
					mapView.getOverlays().add(myLocationOverlay);
					mapView.getOverlays().add(popupOverlay);
				}
				mapView.invalidate();
			}
			viewState = state;
			if (resultDialog != null) {
				if (resultDialog.isShowing()) {
					resultDialog.dismiss();
				}
			}
			routesModeLayout.setVisibility(View.VISIBLE);
			searchRoutesLayout.setVisibility(View.VISIBLE);
			shadowLayout.setVisibility(View.VISIBLE);
			suggestionList.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.GONE);
			locateButton.setVisibility(View.VISIBLE);
			prevNextLayout.setVisibility(View.INVISIBLE);
			popupView.setVisibility(View.INVISIBLE);
			routePopupView.setVisibility(View.GONE);
			routeOverviewText.setVisibility(View.GONE);
			siteButton.setVisibility(View.VISIBLE);
			break;
		case 2:// input with suggestions
			// Suggestions can appear only over plain input (state 1).
			if (viewState == 1) {
				viewState = state;
				routesModeLayout.setVisibility(View.VISIBLE);
				searchRoutesLayout.setVisibility(View.VISIBLE);
				shadowLayout.setVisibility(View.VISIBLE);
				suggestionList.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.INVISIBLE);
				popupView.setVisibility(View.INVISIBLE);
				routePopupView.setVisibility(View.GONE);
				routeOverviewText.setVisibility(View.GONE);
				siteButton.setVisibility(View.VISIBLE);
			}
			break;
		case 3:// loading: search start & end
			// The point search can start only from input, with or without suggestions.
			if (viewState == 1 || viewState == 2) {
				viewState = state;
				KeyboardUtils.toggleKeyboard(this, startEdit, false);
				routesModeLayout.setVisibility(View.VISIBLE);
				searchRoutesLayout.setVisibility(View.VISIBLE);
				shadowLayout.setVisibility(View.VISIBLE);
				suggestionList.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				locateButton.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.INVISIBLE);
				popupView.setVisibility(View.INVISIBLE);
				routePopupView.setVisibility(View.GONE);
				routeOverviewText.setVisibility(View.GONE);
				siteButton.setVisibility(View.VISIBLE);
			}
			break;
		case 4:// search error from search start & end
			// An error can follow only the point search (state 3); it shows resultDialog if one
			// was built.
			if (viewState == 3) {
				viewState = state;
				KeyboardUtils.toggleKeyboard(this, startEdit, false);
				routesModeLayout.setVisibility(View.VISIBLE);
				searchRoutesLayout.setVisibility(View.VISIBLE);
				shadowLayout.setVisibility(View.VISIBLE);
				suggestionList.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.INVISIBLE);
				popupView.setVisibility(View.INVISIBLE);
				routePopupView.setVisibility(View.GONE);
				routeOverviewText.setVisibility(View.GONE);
				siteButton.setVisibility(View.VISIBLE);
				if (resultDialog != null) {
					if (!resultDialog.isShowing()) {
						resultDialog.show();
					}
				}
			}
			break;
		// Only the loading, prev/next, popup and site views change here, so the other layouts keep
		// whatever the earlier state showed.
		case 5:// loading: search route
			if (viewState == 1 || viewState == 2 || viewState == 4
					|| viewState == 6) {
				viewState = state;
				KeyboardUtils.toggleKeyboard(this, startEdit, false);
				loadingLayout.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.INVISIBLE);
				popupView.setVisibility(View.INVISIBLE);
				siteButton.setVisibility(View.VISIBLE);
			}
			break;
		case 6:// display route result
			// Results are accepted only while a route search is loading. If the current mode has
			// no usable overlay, the overview text is hidden, while the prev/next row is still set
			// up.
			if (viewState == 5) {
				viewState = state;
				KeyboardUtils.toggleKeyboard(this, startEdit, false);
				routesModeLayout.setVisibility(View.VISIBLE);
				searchRoutesLayout.setVisibility(View.INVISIBLE);
				shadowLayout.setVisibility(View.INVISIBLE);
				suggestionList.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.GONE);
				locateButton.setVisibility(View.VISIBLE);
				prevNextLayout.setVisibility(View.VISIBLE);
				popupView.setVisibility(View.INVISIBLE);
				routeOverviewText.setVisibility(View.VISIBLE);
				siteButton.setVisibility(View.INVISIBLE);
				if (!showRouteResult()) {
					routeOverviewText.setVisibility(View.GONE);
				}
				updatePrevNextButtons();
			}
			break;
		}
	}

	/**
	 * Must run after bindViews, since it writes to the edit fields, title and mode buttons, and
	 * before initOverlays, which reads sitePoint.
	 */
	private void readIntentExtras() {
		int longitudeMyLocation = getIntent().getIntExtra(
				"longitude_my_location", 0);
		int latitudeMyLocation = getIntent().getIntExtra(
				"latitude_my_location", 0);
		// My-location extras are integer microdegrees; both must be non-zero, otherwise the
		// current location is used instead.
		if (longitudeMyLocation != 0 && latitudeMyLocation != 0) {
			myLocationPoint = new GeoPoint(latitudeMyLocation,
					longitudeMyLocation);
		} else {
			myLocationPoint = null;
		}
		searchMode = getIntent().getBooleanExtra("search_mode", false);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		double latitude = getIntent().getDoubleExtra("latitude", 0);
		siteName = getIntent().getStringExtra("site_name");

		// Site coordinates arrive in degrees and are scaled by 1e6 and truncated, so latitude 26.5
		// becomes 26500000; missing extras give the point (0, 0).
		sitePoint = new GeoPoint((int) (latitude * 1e6),
				(int) (longitude * 1e6));
		cityName = getIntent().getStringExtra("city_name");
		if (cityName == null) {
			cityName = "";
		}

		if (siteName == null) {
			siteName = "";
		}

		// get strings from resources
		Resources res = getResources();
		myLocationText = res.getString(R.string.site_map_my_location);
		lookingForText = res.getString(R.string.site_map_are_you_looking_for);
		endHint = res.getString(R.string.site_map_input_end);
		startHint = res.getString(R.string.site_map_input_start);
		sorryText = res.getString(R.string.site_map_sorry);
		busOverviewFormat = res
				.getString(R.string.site_map_text_route_overview_bus);
		driveWalkOverviewFormat = res
				.getString(R.string.site_map_text_route_overview_drive_or_walk);
		// default point and names
		endText = "";
		endPoint = null;
		startText = "";
		startPoint = null;

		if (myLocationPoint == null) {
			myLocationPoint = getMyLocation();
		}

		// The start gets the my-location label only when a point is known; otherwise the start
		// text stays empty and searchRoute asks for it.
		if (myLocationPoint != null) {
			setRouteInput(0, myLocationText, myLocationPoint);
		}

		// default end point is the site
		setRouteInput(1, siteName, sitePoint);
		titleView.setText(siteName);
		// The end holds the site and is locked, leaving the start editable to match inputSide 0.
		endEdit.setEnabled(false);

		// default transit state
		busButton.setSelected(true);
		driveButton.setSelected(false);
		walkButton.setSelected(false);

		if (searchMode) {
			setViewState(1);
		} else {
			setViewState(0);
		}
	}

	/**
	 * Updates routeMode and the button selection. In state 6 it redraws a cached result for the
	 * new mode, or starts a new search when there is none; setViewState allows 6 to 5 for that
	 * search.
	 */
	final void selectRouteMode(int mode) {
		switch (mode) {
		case 0: // bus
			routeMode = 0;
			busButton.setSelected(true);
			driveButton.setSelected(false);
			walkButton.setSelected(false);
			if (viewState == 6) {
				if (!showRouteResult()) {
					searchRoute();
				}
			}
			break;
		case 1: // drive
			routeMode = 1;
			busButton.setSelected(false);
			driveButton.setSelected(true);
			walkButton.setSelected(false);
			if (viewState == 6) {
				if (!showRouteResult()) {
					searchRoute();
				}
			}
			break;
		case 2: // walk
			routeMode = 2;
			busButton.setSelected(false);
			driveButton.setSelected(false);
			walkButton.setSelected(true);
			if (viewState == 6) {
				if (!showRouteResult()) {
					searchRoute();
				}
			}
			break;
		}
	}

	/**
	 * If the layout cannot be inflated, the image cache is released and the activity finishes
	 * without binding anything.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.site_map);
		} catch (Exception e) {
			ImageCacheUtil.releaseCache();
			finish();
			return;
		}
		bindViews();
		// initMap has finished the activity when the map could not start.
		if (isFinishing()) {
			return;
		}
		readIntentExtras();
		initOverlays();
		// city name unknown: run the delayed task after 2s
		if (TextUtils.isEmpty(cityName)) {
			// Runs SiteMapRefreshTask on a new main-thread handler 2000 ms later, only when no
			// city name was passed.
			new Handler().postDelayed(new SiteMapRefreshTask(this), 2000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void bindViews() {
		// Runs first so mapView, the popups, myLocationOverlay and the search listeners exist
		// before anything uses them.
		initMap();
		titleView = (TextView) findViewById(R.id.site_map_text_title);
		backButton = findViewById(R.id.site_map_btn_back);
		backButton.setOnClickListener(new SiteMapBackClickListener(this));
		siteButton = findViewById(R.id.site_map_btn_site);
		siteButton.setOnClickListener(buttonClickListener);

		routeOverviewText = (TextView) findViewById(R.id.site_map_text_route_overview);
		routesModeLayout = (LinearLayout) findViewById(R.id.site_map_layout_routes_mode);
		busButton = (ImageButton) findViewById(R.id.site_map_btn_bus);
		busButton.setOnClickListener(buttonClickListener);
		driveButton = (ImageButton) findViewById(R.id.site_map_btn_drive);
		driveButton.setOnClickListener(buttonClickListener);
		walkButton = (ImageButton) findViewById(R.id.site_map_btn_walk);
		walkButton.setOnClickListener(buttonClickListener);

		searchRoutesLayout = (RelativeLayout) findViewById(R.id.site_map_layout_search_routes);
		shadowLayout = (LinearLayout) findViewById(R.id.site_map_shadow);
		locateButton = (ImageButton) findViewById(R.id.site_map_btn_locate);
		locateButton.setOnClickListener(buttonClickListener);
		switchButton = (ImageButton) findViewById(R.id.site_map_btn_switch);
		switchButton.setOnClickListener(buttonClickListener);
		searchRoutesButton = (ImageButton) findViewById(R.id.site_map_btn_search_routes);
		searchRoutesButton.setOnClickListener(buttonClickListener);
		startEdit = (EditText) findViewById(R.id.site_map_edit_start);
		startEdit.addTextChangedListener(inputWatcher);
		endEdit = (EditText) findViewById(R.id.site_map_edit_end);
		endEdit.addTextChangedListener(inputWatcher);

		prevNextLayout = findViewById(R.id.site_map_layout_prev_and_next);
		prevButton = (Button) findViewById(R.id.site_map_btn_prev);
		nextButton = (Button) findViewById(R.id.site_map_btn_next);
		prevButton.setOnClickListener(buttonClickListener);
		nextButton.setOnClickListener(buttonClickListener);

		// Read before any code recolours the fields.
		defaultTextColors = endEdit.getTextColors();

		loadingLayout = (RelativeLayout) findViewById(R.id.site_map_layout_loading);

		// suggestion list initialize here
		suggestionList = (ListView) findViewById(R.id.site_map_list_suggestion);
		suggestions = new ArrayList<MKPoiInfo>();
		suggestionAdapter = new SiteMapSuggestionAdapter(this, this, suggestions);
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(new SiteMapPoiClickListener(this));
	}

	/**
	 * reverse geocode the site point
	 */
	final void reverseGeocodeSite() {
		// The shared MKSearch is re-initialised with the reverse-geocode listener, so this result
		// goes there rather than to poiSearchListener.
		mapSearch.init(mapManager, reverseGeocodeListener);
		mapSearch.reverseGeocode(sitePoint);
	}

	/**
	 * initialize map & map manager, map view, overlays popups
	 */
	private void initMap() {
		mapManager = BaiduMapHelper.getMapManager(this);
		// A null or failed manager finishes the activity and returns, leaving the map fields null;
		// onCreate checks isFinishing for this.
		if (mapManager == null || !mapManager.start()) {
			finish();
			return;
		}
		System.out.println("before initMapActivity:" +new Date().getTime());
		super.initMapActivity(mapManager);
		System.out.println("after initMapActivity:" +new Date().getTime());
		mapView = (MapView) findViewById(R.id.site_map_view_map);
		mapController = mapView.getController();

		mapSearch = new MKSearch();
		markerDrawable = getResources().getDrawable(R.drawable.site_map_img_marker);
		routePopupView = getLayoutInflater().inflate(R.layout.site_map_route_popup, null);
		popupView = getLayoutInflater().inflate(R.layout.site_map_popup, null);
		// Both popups start hidden; initOverlays and setViewState decide when they appear.
		popupView.setVisibility(View.GONE);
		routePopupView.setVisibility(View.GONE);

		myLocationOverlay = new MyLocationOverlay(this, mapView);

		reverseGeocodeListener = new SiteMapSearchListener(this);
		poiSearchListener = new SiteMapRouteSearchListener(this);

		locationListener = new SiteMapLocationListener(this);
	}

	/**
	 * 
	 * @return my location point
	 */
	final GeoPoint getMyLocation() {
		// May return null, which readIntentExtras handles by leaving the start empty.
		return BaiduMapHelper.getCurrentLocation(this);
	}

	/**
	 * 
	 * @return true if current input is empty and false otherwise
	 */
	final boolean isInputEmpty() {
		// Only the field for the current inputSide is checked.
		return (inputSide == 1 && TextUtils.isEmpty(endEdit.getText()))
				|| (inputSide == 0 && TextUtils.isEmpty(startEdit.getText()));
	}

	/**
	 * show & center route result
	 * 
	 * @return true if exist some results and false otherwise
	 */
	private boolean showRouteResult() {
		// For the current mode it needs an overlay whose plan or route has a start point. It then
		// replaces every overlay with that route and the location overlay, animates to it, and
		// fills the overview text.
		switch (routeMode) {
		case 0:
			if (busOverlay != null && busOverlay.mPlan != null
					&& busOverlay.mPlan.getStart() != null) {
				routePopupView.setVisibility(View.GONE);
				mapView.getOverlays().clear();
				mapView.getOverlays().add(busOverlay);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.invalidate();
				busOverlay.animateTo();
				// The distance is divided by 1000, so 12345 becomes 12.345f; the bus text also
				// gets the total stop count.
				routeOverviewText.setText(String.format(busOverviewFormat,
						busOverlay.mPlan.getDistance() / 1000.0f,
						countTransitStops(busOverlay.mPlan)));
				return true;
			}
			break;
		case 1:
			if (driveOverlay != null && driveOverlay.mRoute != null
					&& driveOverlay.mRoute.getStart() != null) {
				routePopupView.setVisibility(View.GONE);
				mapView.getOverlays().clear();
				mapView.getOverlays().add(driveOverlay);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.invalidate();
				driveOverlay.animateTo();
				routeOverviewText.setText(String.format(
						driveWalkOverviewFormat,
						driveOverlay.mRoute.getDistance() / 1000.0f));
				return true;
			}
			break;
		case 2:
			if (walkOverlay != null && walkOverlay.mRoute != null
					&& walkOverlay.mRoute.getStart() != null) {
				routePopupView.setVisibility(View.GONE);
				mapView.getOverlays().clear();
				mapView.getOverlays().add(walkOverlay);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.invalidate();
				walkOverlay.animateTo();
				routeOverviewText.setText(String.format(
						driveWalkOverviewFormat,
						walkOverlay.mRoute.getDistance() / 1000.0f));
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * update enable state of prev and next button
	 */
	final void updatePrevNextButtons() {
		// Outside state 6 the row is removed from layout. Inside it, the buttons follow the
		// overlay's hasNext and hasPrevious, and a null overlay leaves their enabled state as it
		// was.
		if (viewState != 6) {
			prevNextLayout.setVisibility(View.GONE);
		} else {
			prevNextLayout.setVisibility(View.VISIBLE);
			switch (routeMode) {
			case 0: // bus
				if (busOverlay != null) {
					nextButton.setEnabled(busOverlay.hasNext());
					prevButton.setEnabled(busOverlay.hasPrevious());
				}
				break;
			case 1: // drive
				if (driveOverlay != null) {
					nextButton.setEnabled(driveOverlay.hasNext());
					prevButton.setEnabled(driveOverlay.hasPrevious());
				}
				break;
			case 2: // walk
				if (walkOverlay != null) {
					nextButton.setEnabled(walkOverlay.hasNext());
					prevButton.setEnabled(walkOverlay.hasPrevious());
				}
				break;
			}
		}
	}

	final void goNextStep() {
		// Steps through the route only while a result is shown, then refreshes the buttons.
		if (viewState == 6) {
			switch (routeMode) {
			case 0: // bus
				if (busOverlay != null) {
					busOverlay.selectNext();
				}
				break;
			case 1: // drive
				if (driveOverlay != null) {
					driveOverlay.selectNext();
				}
				break;
			case 2: // walk
				if (walkOverlay != null) {
					walkOverlay.selectNext();
				}
				break;
			}
			updatePrevNextButtons();
		}
	}

	final void goPrevStep() {
		if (viewState == 6) {
			switch (routeMode) {
			case 0: // bus
				if (busOverlay != null) {
					busOverlay.selectPrevious();
				}
				break;
			case 1: // drive
				if (driveOverlay != null) {
					driveOverlay.selectPrevious();
				}
				break;
			case 2: // walk
				if (walkOverlay != null) {
					walkOverlay.selectPrevious();
				}
				break;
			}
			updatePrevNextButtons();
		}
	}

	/**
	 * search route use current route mode
	 */
	final void searchRoute() {
		// Without a network it shows a toast and returns to input, which setViewState accepts from
		// any state.
		if (!NetworkChecker.isNetworkAvailable(this)) {
			DialogUtils.makeNetworkErrorToast(this);
			setViewState(1);
		} else {
			// Empty names are checked only from input states; a call from state 6 skips this,
			// because both points are already set there.
			if (viewState == 1 || viewState == 2) {
				if (TextUtils.isEmpty(startText)) {
					Toast.makeText(this, startHint, Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(endText)) {
					Toast.makeText(this, endHint, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// message 1000: point search timeout, message 1001: route search timeout
			if (startPoint == null) {
				setViewState(3);
				handler.removeMessages(1000);
				handler.sendEmptyMessageDelayed(1000, 15000);
				mapSearch.init(mapManager, poiSearchListener);
				mapSearch.poiSearchInCity("", startText);
			} else if (endPoint == null) {
				setViewState(3);
				handler.removeMessages(1000);
				handler.sendEmptyMessageDelayed(1000, 15000);
				mapSearch.init(mapManager, poiSearchListener);
				mapSearch.poiSearchInCity("", endText);
			} else {
				MKPlanNode startNode = new MKPlanNode();
				startNode.pt = startPoint;
				startNode.name = startText;

				MKPlanNode endNode = new MKPlanNode();
				endNode.pt = endPoint;
				endNode.name = endText;

				// Transit search passes cityName, while driving and walking pass empty city
				// strings.
				switch (routeMode) {
				case 0: // bus
					mapSearch.init(mapManager, poiSearchListener);
					mapSearch.transitSearch(cityName, startNode, endNode);
					setViewState(5);
					handler.removeMessages(1001);
					handler.sendEmptyMessageDelayed(1001, 15000);
					break;
				case 1: // drive
					mapSearch.init(mapManager, poiSearchListener);
					mapSearch.drivingSearch("", startNode, "", endNode);
					setViewState(5);
					handler.removeMessages(1001);
					handler.sendEmptyMessageDelayed(1001, 15000);
					break;
				case 2: // walk
					mapSearch.init(mapManager, poiSearchListener);
					mapSearch.walkingSearch("", startNode, "", endNode);
					setViewState(5);
					handler.removeMessages(1001);
					handler.sendEmptyMessageDelayed(1001, 15000);
					break;
				}
			}
		}
	}

	/**
	 * switch start point and end point
	 */
	final void swapInputs() {
		// Swaps names and points through setRouteInput, then locks whichever field now holds the
		// former locked value, so the site stays uneditable after a swap.
		String nameTmp = startText;
		GeoPoint pointTmp = startPoint;
		setRouteInput(0, endText, endPoint);
		setRouteInput(1, nameTmp, pointTmp);
		if (inputSide == 0) {
			startEdit.setEnabled(false);
			endEdit.setEnabled(true);
			inputSide = 1;
			endEdit.requestFocus();
		} else {
			startEdit.setEnabled(true);
			endEdit.setEnabled(false);
			inputSide = 0;
			startEdit.requestFocus();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back acts like the on-screen back button and returns whether a click listener ran.
			return backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Location updates, the map manager, the toast and the receiver are released here and
		// restored in onResume.
		AnalyticsHelper.onPause(this);
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		if (mapManager != null) {
			mapManager.getLocationManager().removeUpdates(locationListener);
			mapManager.stop();
		}
		if (toast != null) {
			toast.cancel();
		}
		unregisterReceiver(connectivityReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.onResume(this);
		AnalyticsHelper.onEvent(this, "page_view", "地图页PV");
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
		}
		if (mapManager != null) {
			// Skipped when initMap left mapManager null.
			mapManager.getLocationManager().requestLocationUpdates(
					locationListener);
			mapManager.start();
		}
		registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		super.onResume();
	}

}
