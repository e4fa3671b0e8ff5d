/*
 * Renders a vertical stream of titles, images, subtitles, text and phone entries, loaded from an
 * asset data source, into a single LinearLayout. onCreate loads the model and picks its plain list
 * for TIPS pages or its combined list otherwise. onViewCreated inflates one view per entry in
 * order and then hides the progress bar. Phone entries get a trailing icon and a click listener
 * that parses the shown numbers and posts them on the event bus.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel.Streamer;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;
import com.baidu.travel.walkthrough.ui.state.StringArrayHolder;
import com.baidu.travel.walkthrough.ui.widget.ImageSpanWithOffset;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.PhoneNumberParser;
import com.baidu.travel.walkthrough.util.ScreenUtil;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CommonStreamFragment extends Fragment {

	private StreamInfoModel infoModel = new StreamInfoModel();

	/**
	 * Stays empty when nothing loads or the model has no Infos, and then rendering only hides the
	 * progress bar.
	 */
	private List<StreamInfoModel.Streamer> streamers = new ArrayList<StreamInfoModel.Streamer>();

	private LinearLayout bodyLayout;
	private DataType pageType;
	private View progressBar;

	/**
	 * factory method
	 */
	public static CommonStreamFragment newInstance(String datasource,
			DataType datatype) {
		CommonStreamFragment fragment = new CommonStreamFragment();
		Bundle args = new Bundle();
		args.putString("datasource", datasource);
		args.putString("datatype", datatype.name());
		fragment.setArguments(args);
		return fragment;
	}

	private void renderStreamers() {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The running index lets the first entry drop its divider when that entry is a title.
		int i = 0;
		for (Streamer streamer : streamers) {
			addStreamerView(streamer, i, inflater);
			i++;
		}
		// Rendering is synchronous, so the bar is hidden once every view has been added.
		progressBar.setVisibility(View.GONE);
	}

	private void addPhoneIcon(TextView tv) {
		final Drawable phoneIcon = getResources().getDrawable(
				R.drawable.common_info_btn_tel);
		tv.setOnClickListener(new StreamClickListener(this, tv));
		// placeholder text that the phone icon span replaces
		String text = tv.getText().toString() + "myhdl";
		final int paddingLeft = (int) getResources().getDimension(
				R.dimen.common_text_left_drawable_padding);
		final int lineSpace = (int) getResources().getDimension(
				R.dimen.common_paragraph_linespacing);
		// Shifting both horizontal bounds right by the padding leaves a gap between the text and
		// the icon while keeping the icon's intrinsic size.
		phoneIcon.setBounds(paddingLeft, 0, paddingLeft
				+ phoneIcon.getIntrinsicWidth(),
				phoneIcon.getIntrinsicHeight());
		ImageSpanWithOffset span = new ImageSpanWithOffset(phoneIcon,
				88, lineSpace, 1);

		SpannableString spannable = new SpannableString(text);
		// The span covers the last five characters, which are exactly the appended placeholder, so
		// the visible text before it is untouched.
		spannable.setSpan(span, text.length() - 5, text.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(spannable);
	}

	private void addStreamerView(StreamInfoModel.Streamer streamer, int order,
			LayoutInflater inflater) {
		View view = null;
		if ("Title".equals(streamer.dataType)) {

			// TRAFFIC and REACHANDLEAVE pages use a separate title layout.
			if (pageType == DataType.TRAFFIC || pageType == DataType.REACHANDLEAVE) {
				view = inflater.inflate(R.layout.stream_title_cell_traffic, null);
			} else {
				view = inflater.inflate(R.layout.stream_title_cell, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.title);
			if (order == 0) {
				view.findViewById(R.id.divider).setVisibility(View.GONE);
			}
			tv.setText(streamer.text);
		} else if ("Image".equals(streamer.dataType)) {
			view = inflater.inflate(R.layout.stream_image_cell, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// An image entry without a path is still added to the layout, but hidden.
			if (TextUtils.isEmpty(streamer.text)) {
				view.setVisibility(View.GONE);
			} else {
				// The image is requested from assets at the content width left after the image
				// padding, and at the fixed list image height.
				ImageRequest request = new ImageRequest("asset:"
						+ DataLoader.toAttachPath(streamer.text),
						ScreenUtil.getContentWidth(getActivity(),
								(int) getResources().getDimension(
										R.dimen.common_list_image_padding)),
						(int) getResources().getDimension(
								R.dimen.common_list_image_height),
						ImageScaleType.NORMAL);
				((BaseFragmentActivity) getActivity()).getImageLoader().loadImage(
						request, imageView, -1, -1);
			}
		} else if ("SubTitle".equals(streamer.dataType)) {
			view = inflater.inflate(R.layout.stream_subtitle_cell, null);
			TextView tv = (TextView) view;
			tv.setText(streamer.text);
		} else if ("Text".equals(streamer.dataType)) {
			view = inflater.inflate(R.layout.stream_text_cell, null);
			TextView tv = (TextView) view;
			tv.setText(streamer.text);
		} else if ("Phone".equals(streamer.dataType)) {
			view = inflater.inflate(R.layout.stream_text_cell, null);
			TextView tv = (TextView) view;
			// The number is shown after a localized prefix, and this whole text is what
			// dialPhoneNumbers later parses.
			tv.setText(String.format(getString(R.string.phone_prefix),
					streamer.text));
			addPhoneIcon(tv);
		}

		// Entries with any other dataType produce no view and are skipped.
		if (view != null) {
			bodyLayout.addView(view);
		}
	}

	/**
	 * Called by StreamClickListener; nothing is posted when the text holds no number.
	 */
	final void dialPhoneNumbers(TextView tv) {
		String[] phones = PhoneNumberParser.parseNumbers(tv.getText().toString());
		if (phones.length > 0) {
			BusProvider.getInstance().post(new StringArrayHolder(phones));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			String datasource = getArguments().getString("datasource");
			String type = getArguments().getString("datatype");
			// Both arguments are required; without either one, the fragment renders no entries.
			if (!TextUtils.isEmpty(datasource) && !TextUtils.isEmpty(type)) {
				pageType = DataType.parse(type);
				StreamInfoModel data = DataLoader
						.loadModelAs(datasource, getActivity().getAssets(),
								StreamInfoModel.class);
				if (data != null) {
					infoModel = data;

					if (infoModel.Infos != null) {
						if (pageType == DataType.TIPS)
							streamers = infoModel.getPlainList();
						else
							streamers = infoModel.getCombinedList();
					}

				}
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_common_stream,
				null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The layout belongs to the destroyed view; onViewCreated finds the new one and renders
		// every entry again.
		bodyLayout = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bodyLayout = (LinearLayout) view.findViewById(R.id.body);
		progressBar = view.findViewById(R.id.progress_bar);
		renderStreamers();
	}

}
