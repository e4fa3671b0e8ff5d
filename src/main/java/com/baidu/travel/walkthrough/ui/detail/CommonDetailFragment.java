/*
 * Shows a detail page whose model is read from an asset path passed in the fragment arguments,
 * with a cover image, level icon, introduction, favorite toggle and a list of extra-info cells.
 * The factory stores the path and type, onCreate loads the model, and onAttach creates the
 * favorite store that onViewCreated and the click handler rely on. Address and phone cells route
 * clicks through small listener classes back to this fragment, which posts bus events. Untyped
 * cells get a layout listener that cuts text longer than seven lines down to three lines with a
 * "more" image, which ExpandClickListener undoes. onResume posts the navigation state and logs a
 * page view per data type.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel.ExtraInfo;
import com.baidu.travel.walkthrough.io.model.Location;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;
import com.baidu.travel.walkthrough.ui.FavoriteItem;
import com.baidu.travel.walkthrough.ui.FavoritesStore;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.NavigationState;
import com.baidu.travel.walkthrough.ui.state.StringArrayHolder;
import com.baidu.travel.walkthrough.ui.widget.ImageSpanWithOffset;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.PhoneNumberParser;
import com.baidu.travel.walkthrough.util.ScreenUtil;
import com.baidu.travel.walkthrough.util.StringUtils;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

public class CommonDetailFragment extends Fragment implements View.OnClickListener{

    /**
     * The bundle keys are read back in onCreate; the type is stored by enum name so that
     * DataType.parse can restore it.
     */
    public static CommonDetailFragment newInstance(String dataSource, DataType dataType) {
        CommonDetailFragment fragment = new CommonDetailFragment();
        Bundle args = new Bundle();
        args.putString("datasource", dataSource);
        args.putString("datatype", dataType.name());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Never null after onCreate: it starts as an empty model and is replaced only when loading
     * succeeds.
     */
    private CommonDetailModel detailModel;

    private ImageView coverImage;

    private FavoritesStore favoriteStore;
    /**
     * Kept so that a new toast cancels the previous one and onPause can dismiss a toast that is
     * still showing.
     */
    private Toast favoriteToast;
    private View favoriteButton;

    /**
     * Levels of 1 or less, including zero and negatives, map to the first icon, 2 to 4 map to
     * their own icons, and anything above 4 maps to the fifth; for example, 3 picks lv3. The icon
     * is drawn to the left of the text.
     */
    private void setLevelIcon(Resources res, TextView suggestion, int level) {
        int icon = 0;
        if (level <= 1) {
            icon = R.drawable.img_suggestion_lv1;
        } else if (level <= 2) {
            icon = R.drawable.img_suggestion_lv2;
        } else if (level <= 3) {
            icon = R.drawable.img_suggestion_lv3;
        } else if (level <= 4) {
            icon = R.drawable.img_suggestion_lv4;
        } else {
            icon = R.drawable.img_suggestion_lv5;
        }
        if (icon > 0) {
            Drawable drawable = res.getDrawable(icon);
            suggestion.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        }
    }

    /**
     * 拨打电话
     */
    final void dialPhoneNumbers(TextView textView) {
        String text = textView.getText().toString();
        // Numbers are parsed from the cell's displayed text, and the bus event is posted only when
        // at least one is found; text with no numbers does nothing.
        String[] numbers = PhoneNumberParser.parseNumbers(text);
        if (numbers.length > 0)
            BusProvider.getInstance().post(new StringArrayHolder(numbers));
    }

    /**
     * 底图
     */
    final void openAddressMap(TextView textView) {
        // Posts a bare OpenMapEvent on the bus and does not act on the map directly.
        BusProvider.getInstance().post(new OpenMapEvent());
    }

    /**
     * 添加更多按钮，及更多按钮的图片宽度和高度。
     */
    void addMoreButton(TextView textView, String text) {
        // This is reached from MoreButtonLayoutListener only after layout, when getLayout is
        // available; line index 2 is the third line, so the shortened text keeps the first three
        // lines.
        int lineEnd = textView.getLayout().getLineEnd(2);
        int morePadding = (int) getResources().getDimension(R.dimen.common_detail_info_drawable_more_padding);
        int paragraph = (int)getResources().getDimension(R.dimen.common_paragraph_linespacing);
        Drawable moreButton = getResources().getDrawable(R.drawable.btn_more);
        // The bounds start at morePadding, leaving a gap between the last text character and the
        // button image.
        moreButton.setBounds(morePadding, 0, morePadding + moreButton.getIntrinsicWidth(), moreButton.getIntrinsicHeight());
        ImageSpanWithOffset span = new ImageSpanWithOffset(moreButton, 88, paragraph, 3);
        CharSequence seq = textView.getText().subSequence(0, lineEnd);
        // If the third line ends in a newline, that newline is dropped and five characters are
        // appended for the image to cover, so no text is hidden; otherwise the image covers the
        // last five characters of the third line. Example: "abc\n" becomes "abc" plus five
        // characters, and the span covers indices 3 to 8.
        if (seq.toString().endsWith("\n")) {
            String oldText = seq.toString();
            String newText = oldText.substring(0, oldText.lastIndexOf("\n"))+"myhdl";
            seq = newText;
        }
        SpannableString ssb = new SpannableString(seq);
        ssb.setSpan(span, seq.length()-5, seq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        // A tap anywhere on the text view restores the full original string passed in here.
        textView.setOnClickListener(new ExpandClickListener(this, textView, text));
    }

    private void addInfoCell(ExtraInfo info, ViewGroup body, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.common_details_cell, null);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(info.Title);

        // Each content entry goes on its own line.
        String content = StringUtils.join(info.Contents, "\n");
        TextView textView = (TextView) view.findViewById(R.id.content);
        textView.setText(content);
        Drawable icon = null;
        int paragraph = (int)getResources().getDimension(R.dimen.common_paragraph_linespacing);
        // Typed cells get single spacing, extra bottom padding and, for address and phone, a
        // right-hand icon and click action; cells with no type get the line-count check instead.
        ExtraInfo.ExtraInfoDataType infoType = info.getExtraInfoDataType();
        if(infoType != null){
            switch (infoType){
                case Address:
                    //设置地址按钮
                    icon = getResources().getDrawable(R.drawable.common_info_btn_dw);
                    textView.setLineSpacing(0,1.0f);
                    // The paragraph spacing is added as bottom padding on top of the existing
                    // padding, replacing the inter-line spacing that was just cleared.
                    textView.setPadding(0, 0, 0, paragraph + textView.getPaddingBottom());
                    // The listener is set on the whole cell, not just the text, so tapping the
                    // title also opens the map.
                    view.setOnClickListener(new AddressClickListener(this, textView));
                    break;
                case Phone:
                    //设置电话按钮
                    icon = getResources().getDrawable(R.drawable.common_info_btn_tel);
                    textView.setLineSpacing(0,1.0f);
                    textView.setPadding(0, 0, 0, paragraph + textView.getPaddingBottom());
                    view.setOnClickListener(new PhoneClickListener(this, textView));
                    break;
                case Website:
                    // The trimmed content serves as both the shown text and the link target.
                    // LinkMovementMethod is needed for the URLSpan to receive taps. This case sets
                    // no icon.
                    String website = content.trim();
                    SpannableString ssb = SpannableString.valueOf(website);
                    URLSpan webSpan = new URLSpan(website);
                    ssb.setSpan(webSpan, 0, website.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(ssb);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setLineSpacing(0, 1.0f);
                    textView.setPadding(0, 0, 0, textView.getPaddingBottom()+paragraph);
                    break;
            }
            if (icon != null) {
                int gap = (int) getResources().getDimension(R.dimen.common_text_left_drawable_padding);
                textView.setCompoundDrawablePadding(gap);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }
        }else {
            // The line count is only known after layout, so the check is deferred to the first
            // global layout pass.
            ViewTreeObserver observer = textView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new MoreButtonLayoutListener(this, textView, content));
        }

        body.addView(view);
    }

    /**
     * A fresh record is built for each add, remove and lookup, with the asset path as title and
     * the model name as subtitle; the timestamp is the current time at each call.
     */
    private FavoriteItem buildFavoriteRecord() {
        FavoriteItem record = new FavoriteItem();
        record.setType(DataType.parse(detailModel.dataType));
        record.title = detailModel.dataSource;
        record.subtitle = detailModel.Name;
        record.timestamp = System.currentTimeMillis();
        return record;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        favoriteStore = new FavoritesStore(activity.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Only the favorite button is wired to this listener.
        if (v.getId() == R.id.btn_favorite) {
            if (favoriteToast != null)
                favoriteToast.cancel();
            // The button's selected state mirrors whether the record is stored, so a selected
            // button means remove; the state is flipped after the store call.
            if (favoriteButton.isSelected()) {
                favoriteStore.removeFavorite(buildFavoriteRecord());
                favoriteToast = Toast.makeText(getActivity(), getString(R.string.remove_favorite_success), Toast.LENGTH_SHORT);
            } else {
                favoriteStore.addFavorite(buildFavoriteRecord());
                favoriteToast = Toast.makeText(getActivity(), getString(R.string.add_favorite_success), Toast.LENGTH_SHORT);
            }
            favoriteToast.show();
            favoriteButton.setSelected(!favoriteButton.isSelected());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer started here is logged at the end of onResume.
        LaunchTimer.markLaunchStart("scene detail");
        detailModel = new CommonDetailModel();
        if (getArguments() != null) {
            String datasource = getArguments().getString("datasource");
            String datatype = getArguments().getString("datatype");
            // Missing or unparsable arguments leave the empty model in place, with a null
            // dataType.
            if (TextUtils.isEmpty(datasource) || TextUtils.isEmpty(datatype) || DataType.parse(datatype) == null)
                return;
            // Path and type are copied into the loaded model so that favorite records and
            // getDataType can use them later.
            CommonDetailModel model = DataLoader.loadModelAs(datasource, getActivity().getAssets(), CommonDetailModel.class);
            if (model != null){
                model.dataSource = datasource;
                model.dataType = datatype;
                detailModel = model;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_details, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (favoriteToast != null)
            favoriteToast.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailModel != null) {
            // Posted even for the empty default model, whose name may be null.
            BusProvider.getInstance().post(new NavigationState(detailModel.Name, BackAction.LIST_BACK, MenuAction.LOCATE));
            // The empty default model has no type and logs no page view.
            if (detailModel.dataType != null) {
                // dataType is set only after DataType.parse succeeded in onCreate, so this parse
                // is not null here; types other than these four log nothing.
                switch (DataType.parse(detailModel.dataType)){
                    case SCENE_DETAIL:
                        AnalyticsHelper.onEvent(getActivity(), "page_view", "景点详情页PV");
                        break;
                    case RESTAURANT_DETAIL:
                        AnalyticsHelper.onEvent(getActivity(), "page_view", "餐馆详情页PV");
                        break;
                    case HOTEL_DETAIL:
                        AnalyticsHelper.onEvent(getActivity(), "page_view", "酒店详情页PV");
                        break;
                    case SHOPPING_DETAIL:
                        AnalyticsHelper.onEvent(getActivity(), "page_view", "购物点详情页PV");
                        break;
                }
            }
        }
        LaunchTimer.logLaunchCost("scene detail");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout body = (LinearLayout) view.findViewById(R.id.body);
        coverImage = (ImageView) view.findViewById(R.id.cover);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView introduce = (TextView) view.findViewById(R.id.introduce);
        favoriteButton = view.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);

        TextView suggestion = (TextView) view.findViewById(R.id.suggestion);
        if (detailModel != null) {
            try {
                // Any parse failure, such as a null or non-numeric Level, falls back to the
                // level-1 icon.
                setLevelIcon(getResources(), suggestion, Integer.parseInt(detailModel.Level));
            } catch (Exception e) {
                setLevelIcon(getResources(), suggestion, 1);
            }
            suggestion.setText(detailModel.LevelDesc);

            title.setText(detailModel.Name);
            introduce.setText(detailModel.Introduce);
            if (TextUtils.isEmpty(detailModel.Cover)) {
                coverImage.setVisibility(View.GONE);
            } else {
                int padding = (int)getResources().getDimension(R.dimen.common_list_image_padding);
                // The cover is decoded from assets at the screen content width minus padding and
                // at a fixed dimension height.
                ImageRequest request = new ImageRequest("asset:" + DataLoader.toAttachPath(detailModel.Cover),
                        ScreenUtil.getContentWidth(getActivity(), padding), (int) getResources().getDimension(R.dimen.common_detail_image_height), ImageScaleType.NORMAL);
                ((BaseFragmentActivity) getActivity()).getImageLoader().loadImage(request, coverImage,-1,-1);
            }
            // Relies on favoriteStore, which onAttach creates before the view exists.
            if (favoriteStore.isFavorite(buildFavoriteRecord())) {
                favoriteButton.setSelected(true);
            } else {
                favoriteButton.setSelected(false);
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // One cell is inflated per extra-info entry and appended to the body in model order.
            for (ExtraInfo extraInfo : detailModel.ExtraInfos) {
                addInfoCell(extraInfo, body, inflater);
            }
        }
    }

    public Location getLocation() {
        // Returns the loaded model's location; the empty default model supplies whatever its
        // default holds.
        return detailModel.Location;
    }

    public DataType getDataType() {
        // Returns null when the fragment fell back to the empty model, whose dataType is never
        // set.
        return DataType.parse(detailModel.dataType);
    }
}
