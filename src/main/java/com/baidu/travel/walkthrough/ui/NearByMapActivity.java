/*
 * Shows a map of nearby places (scenes, hotels, restaurants and markets) around the user and lets
 * them filter by category and by distance. onCreate loads the place lists, binds the views, starts
 * the map engine (finishing if it cannot start), builds one marker overlay per category, then
 * restores or chooses the filter state and applies it through applyState. refreshViewState checks
 * network, location provider, current fix and reverse-geocoded city, and maps the result to one of
 * four display modes. onResume and onPause pair up the location updates, map manager and broadcast
 * receivers, and carry the map center and zoom across pauses and saved instance state.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.network.NetworkChecker;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.travel.walkthrough.AppConfig;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.io.model.NearbyPlaceSet;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.DialogUtils;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.PoiItemOverlay;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearByMapActivity extends BaseMapActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Map engine from BaiduMapHelper; stays null or unstarted only if initMapEngine finished the
	 * activity.
	 */
	BMapManager mapManager;
	/**
	 * Search object created in initMapEngine and re-initialised with searchListener before each
	 * reverse geocode.
	 */
	private MKSearch search;

	private com.baidu.mapapi.MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	private PoiItemOverlay sceneOverlay;
	private PoiItemOverlay restaurantOverlay;
	private PoiItemOverlay hotelOverlay;
	private PoiItemOverlay marketOverlay;

	/**
	 * Last known position, or null when no fix is available; filters and the locate button
	 * recenter on it only when non-null.
	 */
	GeoPoint myLocation;
	/**
	 * Center restored in onResume; it starts as AppConfig.mapCenter and is replaced by the saved
	 * bundle value or by the live center in onPause.
	 */
	private GeoPoint mapCenter;
	private Drawable sceneMarker;
	private Drawable restaurantMarker;
	private Drawable hotelMarker;
	private Drawable marketMarker;

	/**
	 * Site lists filled by loadPlaceSets; they must be set before createOverlays turns them into
	 * markers.
	 */
	List<CommonListEntryWithSuggestion> sceneList;
	List<CommonListEntryWithSuggestion> restaurantList;
	List<CommonListEntryWithSuggestion> hotelList;
	List<CommonListEntryWithSuggestion> marketList;

	private View emptyView;
	private View loadingView;
	
	private View titleBar;

	private View distanceLayout;
	private TextView firstDistanceText;
	private TextView secondDistanceText;
	private TextView thirdDistanceText;
	private TextView fourthDistanceText;
	private TextView fifthDistanceText;
	private MapView mapView;
	private ImageButton locateButton;

	private TextView titleText;
	private View backButton;
	private View dropdownLayout;
	private TextView allTypeText;
	private TextView sceneTypeText;
	private TextView hotelTypeText;
	private TextView restaurantTypeText;
	private TextView marketTypeText;
	
	/**
	 * Single popup shared by all four overlays, inflated hidden in findViews and attached to the
	 * map in initMapEngine.
	 */
	View popupView;
	private TextView popupText;
	private ImageView popupRoutesButton;

	/**
	 * Display modes, set through setDisplayMode and saved under "display_mode".
	 */
	private static final int MODE_EMPTY = 0;
	static final int MODE_NO_LOCATION = 1;
	static final int MODE_LOADING = 2;
	private static final int MODE_MAP = 3;

	/**
	 * Results of resolveViewState; refreshViewState maps each one to a display mode plus a message
	 * or dialog.
	 */
	private static final int VIEW_STATE_MAP = 0;
	private static final int VIEW_STATE_NETWORK_ERROR = 1;
	private static final int VIEW_STATE_NO_LOCATION = 2;
	private static final int VIEW_STATE_LOCATION_ERROR = 3;
	private static final int VIEW_STATE_INVALID_LOCATION = 4;
	private static final int VIEW_STATE_DIFFERENT_CITY = 5;

	private static final int DIALOG_MAP = 0;
	private static final int DIALOG_LOCATION = 0;

	/**
	 * Index of the selected distance text; setDistanceFilter maps FIRST..FIFTH to zoom 16 down to
	 * 12.
	 */
	private static final int DISTANCE_FIRST = 0;
	private static final int DISTANCE_SECOND = 1;
	private static final int DISTANCE_THIRD = 2;
	private static final int DISTANCE_FOURTH = 3;
	private static final int DISTANCE_FIFTH = 4;

	/**
	 * Category filter values read by setSiteFilter; the launching intent may pass one under
	 * "site_type".
	 */
	private static final int SITE_ALL = 0;
	private static final int SITE_SCENE = 1;
	private static final int SITE_HOTEL = 2;
	private static final int SITE_RESTAURANT = 3;
	private static final int SITE_MARKET = 4;

	/**
	 * Starts as MODE_NO_LOCATION unless the saved bundle holds another mode.
	 */
	int displayMode = MODE_NO_LOCATION;
	private int distance = DISTANCE_FIFTH;
	private int siteType = SITE_ALL;
	/**
	 * 12 matches the default DISTANCE_FIFTH; setDistanceFilter and onPause overwrite it, and
	 * onResume applies it.
	 */
	private int zoomLevel = 12;

	String currentCity = "";

	/**
	 * Pixel sizes read from dimens in findViews and applied with COMPLEX_UNIT_PX to the unselected
	 * and selected distance texts.
	 */
	private float normalTextSize = 0;
	private float selectedTextSize = 0;

	/**
	 * Last toast from showMessage, kept so a new message or onPause can cancel it.
	 */
	private Toast toast = null;

	/**
	 * Static, so after the first dialog in the process later failures get a toast instead, even in
	 * a new instance of this activity.
	 */
	private static boolean networkErrorShown = false;
	private static boolean gpsErrorShown = false;

	/**
	 * Receives MESSAGE_NO_GEOCODE, posted 15 seconds after a reverse geocode starts.
	 */
	Handler handler = new NearByMapHandler(this);
	static final int MESSAGE_NO_GEOCODE = 1000;

	/**
	 * Registered for connectivity changes and provider changes in onResume and unregistered in
	 * onPause.
	 */
	private BroadcastReceiver networkReceiver = new NearByMapRefreshReceiver(this);
	private BroadcastReceiver providerReceiver = new NearByMapRetryReceiver(this);
	/**
	 * Location listener attached to the map manager in onResume and removed in onPause.
	 */
	LocationListener locationListener = new NearByMapLocationListener(this);

	/**
	 * Applies restored or chosen state in a fixed order: fresh location first so the distance
	 * filter can recenter on it, the site filter while the locate button still has its layout
	 * visibility, then the display mode, which adds or removes the my-location overlay.
	 */
	private void applyState() {
		myLocation = getLastKnownLocation();
		setSiteFilter(siteType);
		setDistanceFilter(distance);
		setDisplayMode(displayMode);
	}

	/**
	 * Switches the visible panels; values outside the four modes leave everything, including
	 * displayMode, unchanged.
	 */
	void setDisplayMode(int mode) {
		switch (mode) {
		case MODE_EMPTY:
			displayMode = mode;
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			break;
		case MODE_NO_LOCATION:
			displayMode = mode;
			emptyView.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.INVISIBLE);
			locateButton.setVisibility(View.INVISIBLE);
			if (mapView.getOverlays().contains(myLocationOverlay)) {
				mapView.getOverlays().remove(myLocationOverlay);
			}
			loadingView.setVisibility(View.GONE);
			break;
		// Loading only shows the spinner on top and keeps the other panels as they were.
		case MODE_LOADING:
			displayMode = mode;
			loadingView.setVisibility(View.VISIBLE);
			break;
		case MODE_MAP:
			displayMode = mode;
			emptyView.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.VISIBLE);
			locateButton.setVisibility(View.VISIBLE);
			if (!mapView.getOverlays().contains(myLocationOverlay)) {
				mapView.getOverlays().add(myLocationOverlay);
			}
			loadingView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Opens the detail screen with the site's data path; a null site does nothing.
	 */
	void openDetail(CommonListEntryWithSuggestion site) {
		if (site != null) {
			Intent intent = new Intent();
			intent.setClass(this, DetailActivity.class);
			intent.putExtra("data_source", site.DataPath);
			startActivity(intent);
		}
	}

	private void setDropdownVisible(boolean show) {
		titleText.setSelected(show);
		dropdownLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Reads the four category lists and resets the center to the app default; onCreate calls it
	 * before findViews and initMapEngine because createOverlays needs the lists.
	 */
	private void loadPlaceSets() {
		NearbyPlaceSet placeSet = NearbyPlaceSet.getPlaceSet(this);
		sceneList = placeSet.getScenePlaces();
		restaurantList = placeSet.getRestaurantPlaces();
		marketList = placeSet.getShoppingPlaces();
		hotelList = placeSet.getHotelPlaces();
		mapCenter = AppConfig.mapCenter;
	}

	/**
	 * Rebuilds the overlay list for one category: it clears all overlays, closes the dropdown and
	 * hides the popup, then adds the category's overlay and copies its label into the title. An
	 * unknown type leaves the map with no overlays and siteType unchanged.
	 */
	private void setSiteFilter(int type) {
		List<Overlay> overlays = mapView.getOverlays();
		// Clearing also removes the my-location overlay, so each case adds it back only while the
		// locate button is visible, which is the case in MODE_MAP.
		overlays.clear();
		setDropdownVisible(false);
		popupView.setVisibility(View.GONE);
		switch (type) {
		case SITE_ALL:
			siteType = type;

			if (locateButton.getVisibility() == View.VISIBLE) {
				overlays.add(myLocationOverlay);
			}
			overlays.add(hotelOverlay);
			overlays.add(marketOverlay);
			overlays.add(restaurantOverlay);
			overlays.add(sceneOverlay);
			mapView.invalidate();
			titleText.setText(allTypeText.getText());
			break;
		case SITE_SCENE:
			siteType = type;
			if (locateButton.getVisibility() == View.VISIBLE) {
				overlays.add(myLocationOverlay);
			}
			overlays.add(sceneOverlay);
			mapView.invalidate();
			titleText.setText(sceneTypeText.getText());
			break;
		case SITE_HOTEL:
			siteType = type;
			if (locateButton.getVisibility() == View.VISIBLE) {
				overlays.add(myLocationOverlay);
			}
			overlays.add(hotelOverlay);
			mapView.invalidate();
			titleText.setText(hotelTypeText.getText());
			break;
		case SITE_RESTAURANT:
			siteType = type;
			if (locateButton.getVisibility() == View.VISIBLE) {
				overlays.add(myLocationOverlay);
			}
			overlays.add(restaurantOverlay);
			mapView.invalidate();
			titleText.setText(restaurantTypeText.getText());
			break;
		case SITE_MARKET:
			siteType = type;
			if (locateButton.getVisibility() == View.VISIBLE) {
				overlays.add(myLocationOverlay);
			}
			overlays.add(marketOverlay);
			mapView.invalidate();
			titleText.setText(marketTypeText.getText());
			break;
		}
	}

	void openSiteMap(CommonListEntryWithSuggestion site) {
		if (!NetworkChecker.isNetworkAvailable(this)) {
			DialogUtils.makeNetworkErrorToast(this);
			return;
		}
		if (site != null) {
			Intent intent = new Intent();
			intent.setClass(this, SiteMapActivity.class);
			intent.putExtra("site_name", site.Title);
			intent.putExtra("latitude", site.Location.lat);
			intent.putExtra("longitude", site.Location.lng);
			intent.putExtra("city_name", "丽江");
			if (myLocation != null) {
				intent.putExtra("latitude_my_location",
						myLocation.getLatitudeE6());
				intent.putExtra("longitude_my_location",
						myLocation.getLongitudeE6());
			}
			intent.putExtra("search_mode", true);
			startActivity(intent);
		}
	}

	private com.baidu.mapapi.GeoPoint getLastKnownLocation() {
		return BaiduMapHelper.getCurrentLocation(this);
	}

	/**
	 * Sets the zoom for the chosen distance and recenters on myLocation when known. Exactly one
	 * distance text is marked selected and drawn at the larger size; for example DISTANCE_THIRD
	 * sets zoom 14 and enlarges only the third text. Unknown values change nothing.
	 */
	private void setDistanceFilter(int filter) {
		switch (filter) {
		case DISTANCE_FIRST:
			zoomLevel = 16;
			mapController.setZoom(zoomLevel);
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			}
			distance = filter;
			firstDistanceText.setSelected(true);
			secondDistanceText.setSelected(false);
			thirdDistanceText.setSelected(false);
			fourthDistanceText.setSelected(false);
			fifthDistanceText.setSelected(false);
			firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
			secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			break;
		case DISTANCE_SECOND:
			zoomLevel = 15;
			mapController.setZoom(zoomLevel);
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			}
			distance = filter;
			firstDistanceText.setSelected(false);
			secondDistanceText.setSelected(true);
			thirdDistanceText.setSelected(false);
			fourthDistanceText.setSelected(false);
			fifthDistanceText.setSelected(false);
			firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
			thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			break;
		case DISTANCE_THIRD:
			zoomLevel = 14;
			mapController.setZoom(zoomLevel);
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			}
			distance = filter;
			firstDistanceText.setSelected(false);
			secondDistanceText.setSelected(false);
			thirdDistanceText.setSelected(true);
			fourthDistanceText.setSelected(false);
			fifthDistanceText.setSelected(false);
			firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
			fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			break;
		case DISTANCE_FOURTH:
			zoomLevel = 13;
			mapController.setZoom(zoomLevel);
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			}
			distance = filter;
			firstDistanceText.setSelected(false);
			secondDistanceText.setSelected(false);
			thirdDistanceText.setSelected(false);
			fourthDistanceText.setSelected(true);
			fifthDistanceText.setSelected(false);
			firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
			fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			break;
		case DISTANCE_FIFTH:
			zoomLevel = 12;
			mapController.setZoom(zoomLevel);
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			}
			distance = filter;
			firstDistanceText.setSelected(false);
			secondDistanceText.setSelected(false);
			thirdDistanceText.setSelected(false);
			fourthDistanceText.setSelected(false);
			fifthDistanceText.setSelected(true);
			firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
			break;
		}
	}

	/**
	 * Binds views and loads resources; it must run before initMapEngine, which uses mapView, the
	 * markers and the popup.
	 */
	private void findViews() {
		normalTextSize = getResources().getDimension(
				R.dimen.nearby_map_text_distance_size_normal);
		selectedTextSize = getResources().getDimension(
				R.dimen.nearby_map_text_distance_size_selected);

		titleText = (TextView) findViewById(R.id.nearby_map_text_title);
		titleText.setOnClickListener(this);
		backButton = findViewById(R.id.list_back);
		backButton.setOnClickListener(this);
		titleBar = findViewById(R.id.nearby_map_layout_titlebar);
		// These touch listeners all route to onTouch, which closes the dropdown and returns false
		// so clicks and map gestures still go through.
		titleBar.setOnTouchListener(this);
		dropdownLayout = findViewById(R.id.nearby_map_layout_dropdown);
		allTypeText = (TextView) findViewById(R.id.nearby_map_text_dropdown_all);
		allTypeText.setOnClickListener(this);
		sceneTypeText = (TextView) findViewById(R.id.nearby_map_text_dropdown_scenes);
		sceneTypeText.setOnClickListener(this);
		hotelTypeText = (TextView) findViewById(R.id.nearby_map_text_dropdown_hotels);
		hotelTypeText.setOnClickListener(this);
		restaurantTypeText = (TextView) findViewById(R.id.nearby_map_text_dropdown_restaurants);
		restaurantTypeText.setOnClickListener(this);
		marketTypeText = (TextView) findViewById(R.id.nearby_map_text_dropdown_markets);
		marketTypeText.setOnClickListener(this);

		distanceLayout = findViewById(R.id.nearby_map_layout_distance);
		distanceLayout.setOnTouchListener(this);
		firstDistanceText = (TextView) findViewById(R.id.nearby_map_text_first);
		firstDistanceText.setOnTouchListener(this);
		firstDistanceText.setOnClickListener(this);
		secondDistanceText = (TextView) findViewById(R.id.nearby_map_text_second);
		secondDistanceText.setOnTouchListener(this);
		secondDistanceText.setOnClickListener(this);
		thirdDistanceText = (TextView) findViewById(R.id.nearby_map_text_third);
		thirdDistanceText.setOnTouchListener(this);
		thirdDistanceText.setOnClickListener(this);
		fourthDistanceText = (TextView) findViewById(R.id.nearby_map_text_fourth);
		fourthDistanceText.setOnTouchListener(this);
		fourthDistanceText.setOnClickListener(this);
		fifthDistanceText = (TextView) findViewById(R.id.nearby_map_text_fifth);
		fifthDistanceText.setOnTouchListener(this);
		fifthDistanceText.setOnClickListener(this);
		locateButton = (ImageButton) findViewById(R.id.nearby_map_btn_locate);
		locateButton.setOnTouchListener(this);
		locateButton.setOnClickListener(this);
		emptyView = findViewById(R.id.nearby_map_img_empty);
		emptyView.setOnTouchListener(this);
		loadingView = findViewById(R.id.nearby_map_layout_loading);
		mapView = (MapView) findViewById(R.id.nearby_map_view_map);
		mapView.setOnTouchListener(this);
		sceneMarker = getResources().getDrawable(
				R.drawable.nearby_map_img_marker_red);
		hotelMarker = getResources().getDrawable(
				R.drawable.nearby_map_img_marker_green);
		restaurantMarker = getResources().getDrawable(
				R.drawable.nearby_map_img_marker_orange);
		marketMarker = getResources().getDrawable(
				R.drawable.nearby_map_img_marker_blue);

		// Inflated without a parent; initMapEngine adds it to the map view centered.
		popupView = getLayoutInflater().inflate(R.layout.site_map_popup, null);
		popupText = (TextView) popupView
				.findViewById(R.id.site_map_text_popup);
		popupRoutesButton = (ImageView) popupView
				.findViewById(R.id.site_map_btn_show_routes);

		popupView.setVisibility(View.GONE);
	}

	/**
	 * Cancels the previous toast first so that only the newest message stays on screen.
	 */
	final void showMessage(int id) {
		if (toast != null) {
			toast.cancel();
		}
		toast = DialogUtils.makeToastById(this, id);
	}

	/**
	 * Checks conditions in order and stops at the first failure: network, location provider, last
	 * known fix, reverse-geocoded city, then whether the city name starts with the fixed city. It
	 * also caches myLocation and currentCity for later use.
	 */
	private int resolveViewState() {
		int status = VIEW_STATE_MAP;
		if (!NetworkChecker.isNetworkAvailable(this)) {
			status = VIEW_STATE_NETWORK_ERROR;
		} else {
			// the empty image is only offered until the network has been available once
			if ((PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("nearby_map_show_empty_image", true))) {
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putBoolean("nearby_map_show_empty_image", false)
							.commit();
			}
			// Reached only with network available, which is why the empty-image flag has already
			// been cleared.
			if (!BaiduMapHelper.hasLocationProvider(this)) {
				status = VIEW_STATE_NO_LOCATION;
			} else {
				myLocation = getLastKnownLocation();
				if (myLocation == null) {
					status = VIEW_STATE_LOCATION_ERROR;
				} else {
					currentCity = BaiduMapHelper.getCurrentCity();
					if (TextUtils.isEmpty(currentCity)) {
						status = VIEW_STATE_INVALID_LOCATION;
					} else {
						// Any other non-empty city yields VIEW_STATE_DIFFERENT_CITY.
						if (currentCity.startsWith("丽江")) {
							status = VIEW_STATE_MAP;
						} else {
							status = VIEW_STATE_DIFFERENT_CITY;
						}
					}
				}
			}

		}
		return status;
	}

	/**
	 * Runs resolveViewState and turns the result into a display mode plus a message or dialog.
	 */
	final void refreshViewState() {
		int status = resolveViewState();
		System.out.println("NearByMapActivity.refreshViewState():" + status);
		switch (status) {
		case VIEW_STATE_MAP:
			setDisplayMode(MODE_MAP);

			break;
		case VIEW_STATE_DIFFERENT_CITY:
			setDisplayMode(MODE_NO_LOCATION);
			showMessage(R.string.nearby_map_different_city);
			break;
		case VIEW_STATE_INVALID_LOCATION:
			// Removing a pending timeout first keeps one 15-second timer per geocode request; the
			// loading panel stays up until the result or the timeout arrives.
			handler.removeMessages(MESSAGE_NO_GEOCODE);
			handler.sendEmptyMessageDelayed(MESSAGE_NO_GEOCODE, 15000);
			setDisplayMode(MODE_LOADING);
			requestReverseGeocode();
			break;
		case VIEW_STATE_LOCATION_ERROR:
			setDisplayMode(MODE_NO_LOCATION);
			showMessage(R.string.nearby_map_location_error);
			break;
		case VIEW_STATE_NO_LOCATION:
			// The first missing-provider failure in the process shows the location dialog; later
			// ones only show a toast.
			if (!gpsErrorShown) {
				DialogUtils.showLocationTipsDialog(this, DIALOG_LOCATION);
				gpsErrorShown = true;
			} else {
				showMessage(R.string.nearby_map_gps_error);
			}
			setDisplayMode(MODE_NO_LOCATION);
			break;
		case VIEW_STATE_NETWORK_ERROR:
			if (!networkErrorShown) {
				DialogUtils.showNetworkTipsDialog(this, DIALOG_MAP);
				networkErrorShown = true;
			} else {
				showMessage(R.string.nearby_map_network_error);
			}

			// The empty image is shown only while the flag is still true, that is, until
			// resolveViewState has seen the network once.
			if ((PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("nearby_map_show_empty_image", true))) {
				setDisplayMode(MODE_EMPTY);
			} else {
				setDisplayMode(MODE_NO_LOCATION);
			}
			break;
		}
	}

	/**
	 * Listener passed to every reverse-geocode request.
	 */
	SearchResultAdapter searchListener = new NearByMapGeocodeListener(this);

	/**
	 * Reached from refreshViewState only after resolveViewState found a non-null myLocation, so
	 * the geocode has a point to resolve.
	 */
	private void requestReverseGeocode() {
		search.init(mapManager, searchListener);
		search.reverseGeocode(myLocation);
	}

	/**
	 * Builds one marker overlay per category from its list, all sharing the same popup and each
	 * with its own title and route click listeners.
	 */
	private void createOverlays() {
		ArrayList<OverlayItem> hotelOverlayItems = new ArrayList<OverlayItem>();
		for (int i = 0; i < hotelList.size(); i++) {
			CommonListEntryWithSuggestion site = hotelList.get(i);
			// Degrees become integer microdegrees by multiplying by 1E6 and truncating, e.g.
			// 26.8765439 gives 26876543; the title is used as both title and snippet.
			hotelOverlayItems.add(new OverlayItem(new GeoPoint(
					(int) (site.Location.lat * 1E6), (int) (site.Location.lng * 1E6)),
					site.Title, site.Title));
		}
		hotelOverlay = new PoiItemOverlay(hotelMarker, hotelOverlayItems,
				mapView, popupView, popupText, popupRoutesButton);
		hotelOverlay.setTitleClickListener(new NearByHotelDetailClickListener(this));
		hotelOverlay.setRoutesClickListener(new NearByHotelRouteClickListener(this));

		ArrayList<OverlayItem> sceneOverlayItems = new ArrayList<OverlayItem>();
		for (int i = 0; i < sceneList.size(); i++) {
			CommonListEntryWithSuggestion site = sceneList.get(i);
			sceneOverlayItems.add(new OverlayItem(new GeoPoint(
					(int) (site.Location.lat * 1E6), (int) (site.Location.lng * 1E6)),
					site.Title, site.Title));
		}
		sceneOverlay = new PoiItemOverlay(sceneMarker, sceneOverlayItems,
				mapView, popupView, popupText, popupRoutesButton);
		sceneOverlay.setTitleClickListener(new NearBySceneDetailClickListener(this));
		sceneOverlay.setRoutesClickListener(new NearBySceneRouteClickListener(this));

		ArrayList<OverlayItem> restaurantOverlayItems = new ArrayList<OverlayItem>();
		for (int i = 0; i < restaurantList.size(); i++) {
			CommonListEntryWithSuggestion site = restaurantList.get(i);
			restaurantOverlayItems.add(new OverlayItem(new GeoPoint(
					(int) (site.Location.lat * 1E6), (int) (site.Location.lng * 1E6)),
					site.Title, site.Title));
		}
		restaurantOverlay = new PoiItemOverlay(restaurantMarker,
				restaurantOverlayItems, mapView, popupView, popupText,
				popupRoutesButton);
		restaurantOverlay.setTitleClickListener(new NearByRestaurantDetailClickListener(this));
		restaurantOverlay.setRoutesClickListener(new NearByRestaurantRouteClickListener(this));

		ArrayList<OverlayItem> marketOverlayItems = new ArrayList<OverlayItem>();
		for (int i = 0; i < marketList.size(); i++) {
			CommonListEntryWithSuggestion site = marketList.get(i);
			marketOverlayItems.add(new OverlayItem(new GeoPoint(
					(int) (site.Location.lat * 1E6), (int) (site.Location.lng * 1E6)),
					site.Title, site.Title));
		}
		marketOverlay = new PoiItemOverlay(marketMarker, marketOverlayItems,
				mapView, popupView, popupText, popupRoutesButton);
		marketOverlay.setTitleClickListener(new NearByMarketDetailClickListener(this));
		marketOverlay.setRoutesClickListener(new NearByMarketRouteClickListener(this));
	}

	/**
	 * Starts the map engine and creates everything that depends on it; onCreate checks isFinishing
	 * right after and returns if it failed.
	 */
	private void initMapEngine() {
		mapManager = BaiduMapHelper.getMapManager(this);
		// If the map manager is missing or fails to start, the activity finishes. The controller,
		// overlays and search are then never created, and onCreate stops before the code that
		// uses them.
		if (mapManager == null || !mapManager.start()) {
			finish();
		} else {
			super.initMapActivity(mapManager);
			search = new MKSearch();
			mapController = mapView.getController();
			myLocationOverlay = new MyLocationOverlay(this, mapView);
			createOverlays();
			// The popup is added once here; the overlays show and hide it and move it onto the
			// tapped marker's position.
			mapView.addView(popupView, new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));

			// Built-in zoom buttons are disabled; zoom is set through the distance texts and
			// restored in onResume.
			mapView.setBuiltInZoomControls(false);
			mapView.setDrawOverlayWhenZooming(true);
		}
	}

	/**
	 * This map shows no route, so the map activity reports false.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nearby_map_text_first:// first distance
			AnalyticsHelper.onEvent(this, "nearby_map", "距离筛选次数");
			setDistanceFilter(DISTANCE_FIRST);
			break;
		case R.id.nearby_map_text_second:// second distance
			AnalyticsHelper.onEvent(this, "nearby_map", "距离筛选次数");
			setDistanceFilter(DISTANCE_SECOND);
			break;
		case R.id.nearby_map_text_third:// third distance
			AnalyticsHelper.onEvent(this, "nearby_map", "距离筛选次数");
			setDistanceFilter(DISTANCE_THIRD);
			break;
		case R.id.nearby_map_text_fourth:// fourth distance
			AnalyticsHelper.onEvent(this, "nearby_map", "距离筛选次数");
			setDistanceFilter(DISTANCE_FOURTH);
			break;
		case R.id.nearby_map_text_fifth:// fifth distance
			AnalyticsHelper.onEvent(this, "nearby_map", "距离筛选次数");
			setDistanceFilter(DISTANCE_FIFTH);
			break;
		// Uses the cached position if there is one, otherwise asks again; with no fix at all the
		// tap does nothing.
		case R.id.nearby_map_btn_locate:// center the map on my location
			if (myLocation != null) {
				mapController.animateTo(myLocation);
			} else {
				myLocation = getLastKnownLocation();
				if (myLocation != null) {
					mapController.animateTo(myLocation);
				}
			}
			break;
		case R.id.list_back:
			onBackPressed();
			break;
		case R.id.nearby_map_text_title:
			// Tapping the title toggles the dropdown, using the title's selected state as the open
			// flag.
			setDropdownVisible(titleText.isSelected() ? false : true);
			break;
		case R.id.nearby_map_text_dropdown_all:
			AnalyticsHelper.onEvent(this, "nearby_map", "类别筛选次数");
			setSiteFilter(SITE_ALL);
			break;
		case R.id.nearby_map_text_dropdown_scenes:
			AnalyticsHelper.onEvent(this, "nearby_map", "类别筛选次数");
			setSiteFilter(SITE_SCENE);
			break;
		case R.id.nearby_map_text_dropdown_hotels:
			AnalyticsHelper.onEvent(this, "nearby_map", "类别筛选次数");
			setSiteFilter(SITE_HOTEL);
			break;
		case R.id.nearby_map_text_dropdown_restaurants:
			AnalyticsHelper.onEvent(this, "nearby_map", "类别筛选次数");
			setSiteFilter(SITE_RESTAURANT);
			break;
		case R.id.nearby_map_text_dropdown_markets:
			AnalyticsHelper.onEvent(this, "nearby_map", "类别筛选次数");
			setSiteFilter(SITE_MARKET);
			break;
		}
	}

	/**
	 * The creation order matters: lists, views, map engine, then state. With a saved bundle, -1
	 * marks a missing key and keeps the current default; without one, the category comes from the
	 * intent with SITE_SCENE as default. applyState then runs setDistanceFilter, which overwrites
	 * zoomLevel from the distance (DISTANCE_FIFTH gives 12).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("NearByMapActivity.onCreate()");
		LaunchTimer.markLaunchStart("nearby");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_map);

		loadPlaceSets();

		findViews();

		initMapEngine();
		// If initMapEngine finished the activity, the overlays and controller were not created, so
		// nothing below may run.
		if (isFinishing()) {
			return;
		}

		if (savedInstanceState != null) {
			// Restores the saved state; each value falls back to the current default when its key
			// is absent.
			int status = savedInstanceState.getInt("display_mode", -1);
			displayMode = status != -1 ? status : displayMode;

			status = savedInstanceState.getInt("distance", -1);
			distance = status != -1 ? status : distance;

			status = savedInstanceState.getInt("site_type", -1);
			siteType = status != -1 ? status : siteType;

			int latitude = savedInstanceState.getInt("map_center_latitude", -1);
			int longitude = savedInstanceState
					.getInt("map_center_longitude", -1);
			if (latitude != -1 && longitude != -1) {
				mapCenter = new GeoPoint(latitude, longitude);
			}
			int mapZoom = savedInstanceState.getInt("map_zoom_level", -1);
			if (mapZoom != -1) {
				zoomLevel = mapZoom;
				System.out
						.println("NearByMapActivity.onCreate() mCurrentZoomLevel:"
								+ zoomLevel);
			}
		} else {
			// A first launch takes the category from the intent.
			siteType = getIntent().getIntExtra("site_type", SITE_SCENE);
		}
		// Applies the restored or chosen state now that views, overlays and controller exist.
		applyState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only disables the transition animation; the new intent's extras are not read.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		overridePendingTransition(0, 0);
		System.out.println("NearByMapActivity.onNewIntent()");
	}

	/**
	 * Stops location tracking and the map engine, cancels any toast and unregisters both receivers
	 * registered in onResume, then stores the live center and zoom for onResume and
	 * onSaveInstanceState.
	 */
	@Override
	protected void onPause() {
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

		unregisterReceiver(networkReceiver);
		unregisterReceiver(providerReceiver);
		// keep the current center only when it is a valid coordinate
		GeoPoint center = mapView.getMapCenter();
		// A center beyond 74 degrees latitude or 179 degrees longitude, e.g. latitude 80000000
		// microdegrees, is replaced by the app default so that a bad value is never stored.
		if (Math.abs(center.getLatitudeE6()) > 74000000
				|| Math.abs(center.getLongitudeE6()) > 179000000) {
			mapCenter = AppConfig.mapCenter;
		} else {
			this.mapCenter = center;
		}
		zoomLevel = mapView.getZoomLevel();
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.onResume(this);
		AnalyticsHelper.onEvent(this, "page_view","附近页PV");
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
		}
		if (mapManager != null) {
			mapManager.getLocationManager().requestLocationUpdates(
					locationListener);
			mapManager.start();
		}
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(providerReceiver, new IntentFilter(
				LocationManager.PROVIDERS_CHANGED_ACTION));

		mapController.animateTo(mapCenter);
		mapController.setZoom(zoomLevel);
		super.onResume();
		LaunchTimer.logLaunchCost("nearby");
	}

	/**
	 * Saves the filters, display mode, center in microdegrees and zoom; onCreate reads the same
	 * keys back and treats -1 as absent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("NearByMapActivity.onSaveInstanceState()");
		super.onSaveInstanceState(outState);
		outState.putInt("display_mode", displayMode);
		outState.putInt("distance", distance);
		outState.putInt("site_type", siteType);
		outState.putInt("map_center_latitude", mapCenter.getLatitudeE6());
		outState.putInt("map_center_longitude", mapCenter.getLongitudeE6());
		outState.putInt("map_zoom_level", zoomLevel);
		System.out.println("NearByMapActivity.onSaveInstanceState() mCurrentZoomLevel"
						+ zoomLevel);
	}

	/**
	 * Closes the dropdown so it is not open when the screen returns.
	 */
	@Override
	protected void onStop() {
		setDropdownVisible(false);
		super.onStop();
	}

	/**
	 * Any touch on a bound view closes the dropdown; returning false leaves the event to the
	 * view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setDropdownVisible(false);
		return false;
	}

}
