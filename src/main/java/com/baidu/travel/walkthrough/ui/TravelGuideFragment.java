/*
 * Shows the guide's home screen: a cover slideshow with captions, a scrollable menu of category
 * buttons and a weather badge. onCreate loads the guide from a JSON asset. Weather comes from
 * loader id 0, whose result flows through onLoadFinished to onWeatherLoaded, and
 * NetworkChangeReceiver triggers reloads. The scroll offset maps to an alpha between 0 and 1 that
 * fades the favorite and more buttons in and the shadow and drag hint out. CoverSwitchHandler
 * timers start in onResume and are removed in onPause and on touch, and button taps become events
 * posted on the shared bus.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.TravelGuide;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.ShowFavoritesEvent;
import com.baidu.travel.walkthrough.ui.state.ShowMoreEvent;
import com.baidu.travel.walkthrough.ui.state.TravelEntryHolder;
import com.baidu.travel.walkthrough.ui.widget.ImageInfo;
import com.baidu.travel.walkthrough.ui.widget.ImagePager;
import com.baidu.travel.walkthrough.ui.widget.OnScrollChangedListener;
import com.baidu.travel.walkthrough.ui.widget.VerticalScrollView;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.BusProvider;

import java.util.ArrayList;
import java.util.List;

public class TravelGuideFragment extends Fragment implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, OnScrollChangedListener {
    /**
     * Starts as an empty guide, so a failed asset load in onCreate leaves a usable non-null
     * object.
     */
    private TravelGuide guide = new TravelGuide();
    /**
     * Holds the single category button that has been tapped. While it is set, other category taps
     * are ignored, and clearSelection resets it when the fragment resumes or is shown again.
     */
    private View selectedButton = null;
    private Handler handler = new CoverSwitchHandler(this);
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new FlingGestureListener(this));

    ImagePager coverPager;
    /**
     * These arrays are filled at the end of onViewCreated, with 12 views per side, and
     * CoverSwitchHandler animates them as pairs.
     */
    View[] leftTips;
    View[] rightTips;
    View dragTips;

    private TextView description;
    VerticalScrollView scrollView;
    private View shadowView;
    View guideMenu;
    private View moreButton;
    private View favoriteButton;
    /**
     * The pixel scroll offset at which the menu is fully revealed. It is both the scrollToMenu
     * target and the divisor that turns the scroll position into an alpha.
     */
    int menuHeight;
    private WeatherModel weather;
    private ImageView weatherIcon;
    private TextView weatherText;
    View weatherView;

    final void scrollToTop() {
        // Before Honeycomb the scroll jumps. Later versions animate it.
        if (!CompatUtils.isHoneycombOrLater()) {
            scrollView.scrollTo(0, 0);
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Expects alpha between 0 and 1. At 0 the buttons are transparent and not clickable, the
     * shadow is opaque and clickable, and the drag hint is shown. At 1 it is the reverse. For
     * values in between, such as 0.5, neither the buttons nor the shadow accept clicks.
     */
    private void applyMenuAlpha(float alpha) {
        if (CompatUtils.isHoneycombOrLater()) {
            favoriteButton.setAlpha(alpha);
            moreButton.setAlpha(alpha);
            shadowView.setAlpha(1.0f - alpha);
        } else {
            // View.setAlpha only exists from Honeycomb on. A zero-length AlphaAnimation with
            // fillAfter holds the same alpha on older versions.
            AlphaAnimation buttonAnimation = new AlphaAnimation(alpha, alpha);
            buttonAnimation.setDuration(0);
            buttonAnimation.setFillAfter(true);
            AlphaAnimation shadowAnimation = new AlphaAnimation(1.0f - alpha, 1.0f - alpha);
            shadowAnimation.setDuration(0);
            shadowAnimation.setFillAfter(true);

            favoriteButton.startAnimation(buttonAnimation);
            moreButton.startAnimation(buttonAnimation);
            shadowView.startAnimation(shadowAnimation);
        }

        favoriteButton.setClickable(alpha == 1);
        moreButton.setClickable(alpha == 1);
        shadowView.setClickable(alpha == 0);
        
        // Any alpha other than exactly 0 hides the hint. The repeating tip message then stops
        // after its next run, because CoverSwitchHandler checks this visibility.
        dragTips.setVisibility(alpha != 0 ? View.GONE : View.VISIBLE);
        if (alpha == 0) {
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_fadein);
            dragTips.startAnimation(fadeIn);
            // The pending message is removed first, so repeated calls at alpha 0 restart a single
            // tip loop instead of stacking several.
            handler.removeMessages(CoverSwitchHandler.WHAT_SHOW_TIPS);
            handler.sendEmptyMessage(CoverSwitchHandler.WHAT_SHOW_TIPS);
        } else {
            dragTips.clearAnimation();
        }
    }

    /**
     * Walks the whole view tree depth-first and makes this fragment the click listener of every
     * Button. onClick then filters the buttons by id.
     */
    private void bindButtonClicks(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindButtonClicks((ViewGroup)child);
            } else if (child instanceof Button) {
                child.setOnClickListener(this);
            }
        }
    }

    final void scrollToMenu() {
        if (!CompatUtils.isHoneycombOrLater()) {
            scrollView.scrollTo(0, menuHeight);
        } else {
            scrollView.smoothScrollTo(0, menuHeight);
        }
    }

    private void clearSelection() {
        if (null != selectedButton) {
            selectedButton.setSelected(false);
            selectedButton = null;
        }
    }

    final boolean isWeatherMissing() {
        // onCreate always sets weather to a non-null model, so in practice this checks whether
        // weatherinfo has arrived.
        return weather == null || weather.weatherinfo == null;
    }
    
    final void updateWeather(){
        // This draws the badge from weather.weatherinfo and hides it when there is none.
        if(weather != null && weather.weatherinfo != null){
            String[] temps = weather.weatherinfo.getTemps();
            String temptext = new String();
            // When fchh equals "18", only the first temperature is shown. Otherwise both are shown
            // as second/first.
            if("18".equals(weather.weatherinfo.fchh)){
                // The regex removes every non-digit character, so "12℃" becomes "12". Two values
                // then produce text such as "5/12".
                temptext = temps[0].replaceAll("[^\\d]*", "");
            }else{
                temptext = temps[1].replaceAll("[^\\d]*", "") + "/" + temps[0].replaceAll("[^\\d]*", "");
            }
            // The image level is the weather type's integer plus 1.
            weatherIcon.setImageLevel(WeatherModel.WeatherType.getTypeIntValue(weather.weatherinfo.img_title1) + 1);
            // "NA" is shown when the digit stripping leaves an empty string.
            weatherText.setText(TextUtils.isEmpty(temptext) ? "NA" : temptext);
            weatherView.setVisibility(View.VISIBLE);
        }else{
            weatherView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t != oldt) {
            // Clamps the offset at menuHeight and divides by it. With menuHeight 200, t = 50 gives
            // alpha 0.25 and t = 300 gives 1.0.
            applyMenuAlpha((float) Math.min(t, menuHeight) / menuHeight);
        }
    }

    /**
     * A result is adopted only while weather is missing, so a later reload never replaces data
     * that is already shown.
     */
    public void onWeatherLoaded(Loader<WeatherModel> loader, WeatherModel result){
        if(isWeatherMissing()){
            weather = result;
            updateWeather();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id 0 is shared with NetworkChangeReceiver, which looks the loader up by this id to force
        // a reload.
        if(isWeatherMissing()){
            getLoaderManager().initLoader(0, null, this);
        }
        // This registration is paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateWeather();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // guide is never null after construction, so this guard only matters if the field is
        // cleared elsewhere.
        if (null == guide) {
            return;
        }

        switch (v.getId()) {
            case R.id.scene:
            case R.id.route:
            case R.id.food:
            case R.id.shopping:
            case R.id.hotel:
            case R.id.note:
            case R.id.traffic:
            case R.id.tip:
                TravelGuide.TravelEntry draftEntry = null;
                // Only the first category tap counts until clearSelection runs. This stops
                // repeated taps from posting several entry events.
                if (null == selectedButton) {
                    Button btn = (Button) v;
                    // The button label, with line breaks removed, is the lookup key. A two-line
                    // label "Scenic\nSpots" looks up "ScenicSpots". A label with no matching entry
                    // posts nothing, but the button still stays selected.
                    draftEntry = guide.getEntryByName(btn.getText().toString().replaceAll("\n", ""));
                    btn.setSelected(true);
                    selectedButton = btn;
                }
                if (null != draftEntry) {
                    BusProvider.getInstance().post(new TravelEntryHolder(draftEntry));
                }
                break;

            case R.id.btn_favorite:
                BusProvider.getInstance().post(new ShowFavoritesEvent());
                break;

            case R.id.btn_more:
                BusProvider.getInstance().post(new ShowMoreEvent());
                break;

            // Tapping the cover image scrolls the menu fully into view.
            case R.id.exclusive_image_cell:
                this.scrollToMenu();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null result, meaning a failed or empty load, keeps the empty default guide.
        TravelGuide draft = DataLoader.loadModelAs("00005TravelGuideJson.txt", getActivity().getAssets(), TravelGuide.class);
        if (null != draft) {
            guide = draft;
        }
        // The model is created without weatherinfo, so isWeatherMissing stays true until the
        // loader delivers a result.
        if (null == weather) {
            weather = new WeatherModel();
        }
    }

    @Override
    public Loader<WeatherModel> onCreateLoader(int id, Bundle args) {
        return new WeatherCacheLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travel_guide, null);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            clearSelection();
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Every loader result is routed to onWeatherLoaded, because loader id 0 is the only loader
        // this fragment starts.
        onWeatherLoaded(loader, (WeatherModel)result);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The caption is read by the pager's current index into guide.PicInfo, so PicInfo must
        // have as many entries as the pager has pages.
        int order = coverPager.getCurrentItem();
        String text = guide.PicInfo.get(order).picTitle;
        description.setText(text);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers are removed so that no cover switch or tip animation runs while the fragment
        // is paused.
        handler.removeMessages(CoverSwitchHandler.WHAT_SHOW_TIPS);
        handler.removeMessages(CoverSwitchHandler.WHAT_SWITCH_COVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending messages are removed before each send, so repeated resumes never start a second
        // self-repeating loop.
        handler.removeMessages(CoverSwitchHandler.WHAT_SWITCH_COVER);
        handler.sendEmptyMessageDelayed(CoverSwitchHandler.WHAT_SWITCH_COVER, 
                CoverSwitchHandler.DELAY_SWITCH_COVER);
        handler.removeMessages(CoverSwitchHandler.WHAT_SHOW_TIPS);
        handler.sendEmptyMessage(CoverSwitchHandler.WHAT_SHOW_TIPS);
        // The analytics labels are passed through unchanged.
        AnalyticsHelper.onEvent(getActivity(), "page_view", "引导页PV");
        clearSelection();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the pager cancels the pending automatic switch. During down and move events
        // it just stays cancelled.
        handler.removeMessages(CoverSwitchHandler.WHAT_SWITCH_COVER);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling the touch restarts the 5000 ms countdown, so auto-advance
            // waits a full interval after the user lets go.
            handler.sendEmptyMessageDelayed(CoverSwitchHandler.WHAT_SWITCH_COVER, 
                    CoverSwitchHandler.DELAY_SWITCH_COVER);
            AnalyticsHelper.onEvent(getActivity(), "cover", "滑动图片次数");
        }

        // Returning false lets the pager still handle the event as a normal swipe.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weatherView = view.findViewById(R.id.weather);
        weatherIcon = (ImageView)view.findViewById(R.id.weather_icon);
        weatherText = (TextView)view.findViewById(R.id.weather_text);
        // The badge stays hidden until updateWeather finds weatherinfo.
        weatherView.setVisibility(View.GONE);
        dragTips = view.findViewById(R.id.drag_tips);
        guideMenu = view.findViewById(R.id.guide_menu);
        shadowView = view.findViewById(R.id.shadow);
        shadowView.setOnTouchListener(new ForwardTouchListener(this));
        favoriteButton = view.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        moreButton = view.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        // This must come after dragTips, shadowView and both buttons are found, because
        // applyMenuAlpha touches them. The tip message it sends is only queued, so the tip arrays
        // filled further down are ready before it is handled.
        applyMenuAlpha(0);
        description = (TextView) view.findViewById(R.id.discription);
        // Requires at least one cover in guide.PicInfo.
        description.setText(guide.PicInfo.get(0).picTitle);
        coverPager = (ImagePager) view.findViewById(R.id.covers);

        List<ImageInfo> urls = new ArrayList<ImageInfo>();
        for (TravelGuide.Cover cover : guide.PicInfo) {
            // Each cover path is turned into an asset path and prefixed with "asset:". Title and
            // description are carried along in the same order as PicInfo.
            urls.add(new ImageInfo("asset:"
                    + DataLoader.toAttachPath(cover.picUrl), cover.picTitle, cover.picDes));
        }

        coverPager.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverPager.setImages(this, urls.toArray(new ImageInfo[0]));
        coverPager.setPageMargin(0);
        coverPager.setOnTouchListener(this);
        coverPager.setOnPageChangeListener(this);
        coverPager.setOnClickListener(this);
        coverPager.getViewTreeObserver().addOnPreDrawListener(new HeightSyncPreDrawListener(this));

        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(getString(R.string.app_name));

        // This must be set before scrolling begins, because onScrollChanged divides by it.
        menuHeight = getResources()
                .getDimensionPixelSize(R.dimen.travel_guide_menu_height_double);
        scrollView = (VerticalScrollView) view.findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(new DragTouchListener(this));
        scrollView.setOnScrollChangedListener(this);

        leftTips = new View[12];
        leftTips[0] = view.findViewById(R.id.drag_tips_left_1);
        leftTips[1] = view.findViewById(R.id.drag_tips_left_2);
        leftTips[2] = view.findViewById(R.id.drag_tips_left_3);
        leftTips[3] = view.findViewById(R.id.drag_tips_left_4);
        leftTips[4] = view.findViewById(R.id.drag_tips_left_5);
        leftTips[5] = view.findViewById(R.id.drag_tips_left_6);
        leftTips[6] = view.findViewById(R.id.drag_tips_left_7);
        leftTips[7] = view.findViewById(R.id.drag_tips_left_8);
        leftTips[8] = view.findViewById(R.id.drag_tips_left_9);
        leftTips[9] = view.findViewById(R.id.drag_tips_left_10);
        leftTips[10] = view.findViewById(R.id.drag_tips_left_11);
        leftTips[11] = view.findViewById(R.id.drag_tips_left_12);

        rightTips = new View[12];
        rightTips[0] = view.findViewById(R.id.drag_tips_right_1);
        rightTips[1] = view.findViewById(R.id.drag_tips_right_2);
        rightTips[2] = view.findViewById(R.id.drag_tips_right_3);
        rightTips[3] = view.findViewById(R.id.drag_tips_right_4);
        rightTips[4] = view.findViewById(R.id.drag_tips_right_5);
        rightTips[5] = view.findViewById(R.id.drag_tips_right_6);
        rightTips[6] = view.findViewById(R.id.drag_tips_right_7);
        rightTips[7] = view.findViewById(R.id.drag_tips_right_8);
        rightTips[8] = view.findViewById(R.id.drag_tips_right_9);
        rightTips[9] = view.findViewById(R.id.drag_tips_right_10);
        rightTips[10] = view.findViewById(R.id.drag_tips_right_11);
        rightTips[11] = view.findViewById(R.id.drag_tips_right_12);

        // Runs last, over the whole inflated layout, so that every category Button reaches
        // onClick.
        bindButtonClicks((ViewGroup)view);
    }
    
}
