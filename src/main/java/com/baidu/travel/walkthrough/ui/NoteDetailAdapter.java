/*
 * Shows a note as a list: a header with the note's title, author, route, dates and two mode
 * buttons, then a footer, with the note's cells supplied by a wrapped PostCellAdapter. bindData
 * fills the header. notifyContentChanged makes the wrapped adapter rebuild its items, and the
 * rich/raw buttons flip its richMode and rebuild it. For a pinned-header list it reports, per
 * position, whether the floating section title is hidden, shown or pushed up. It paints that title
 * from the titles map keyed by cell pid, fading it with the given alpha.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.io.model.note.Note.Catalogue;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.PostCell;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.TimeUtils;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoteDetailAdapter extends HeaderViewListAdapter implements
		View.OnClickListener, PinnedHeaderAdapter {

	private Context context;
	private ListView.FixedViewInfo headerInfo;
	private ListView.FixedViewInfo footerInfo;

	private TextView titleView;
	private TextView authorView;
	private TextView routeView;
	private TextView timeView;
	private TextView startView;

	private Button richButton;
	private Button rawButton;
	private Map<String, Catalogue> titles;
	private ColorStateList titleColors;

	private ListView listView;

	/**
	 * The first header info must come from the note_detail_header layout, as createHeaderView
	 * makes it, because initViews looks up the title, author and button views in it right away.
	 * Only the first header and the first footer are kept.
	 */
	public NoteDetailAdapter(ListView listView,
			ArrayList<ListView.FixedViewInfo> headerViewInfos,
			ArrayList<ListView.FixedViewInfo> footerViewInfos, Context context,
			List<PostCell> cells, Map<String, Catalogue> titles,
			ImageFetcher imageLoader) {
		super(headerViewInfos, footerViewInfos, new PostCellAdapter(context,
				cells, imageLoader));
		this.context = context;
		this.titles = titles;
		this.listView = listView;
		if (headerViewInfos != null && headerViewInfos.size() > 0) {
			headerInfo = headerViewInfos.get(0);
		}
		if (footerViewInfos != null && footerViewInfos.size() > 0) {
			footerInfo = footerViewInfos.get(0);
		}
		initViews();
	}

	public static ListView.FixedViewInfo createHeaderView(Context context,
			ListView listView) {
		// FixedViewInfo is an inner class of ListView, so it is created through the target list
		// instance; the header is not selectable.
		ListView.FixedViewInfo headerViewInfo = listView.new FixedViewInfo();
		headerViewInfo.view = LayoutInflater.from(context).inflate(
				R.layout.note_detail_header, null, false);
		headerViewInfo.isSelectable = false;
		return headerViewInfo;
	}

	private String formatTime(Note note) {
		// An unknown or null timeUnitType leaves res at 0, and the length is shown without a unit.
		int res = 0;
		if ("d".equals(note.timeUnitType)) {
			res = R.string.notes_detail_time_day;
		} else if ("w".equals(note.timeUnitType)) {
			res = R.string.notes_detail_time_week;
		} else if ("m".equals(note.timeUnitType)) {
			res = R.string.notes_detail_time_month;
		}
		if (res == 0) {
			return String.valueOf(note.time);
		}
		return String.format(context.getResources().getString(res), note.time);
	}

	public static ListView.FixedViewInfo createFooterView(Context context,
			ListView listView) {
		ListView.FixedViewInfo footerViewInfo = listView.new FixedViewInfo();
		footerViewInfo.view = LayoutInflater.from(context).inflate(
				R.layout.note_detail_footer, null, false);
		footerViewInfo.isSelectable = false;
		return footerViewInfo;
	}

	/**
	 * Rich mode starts selected, matching PostCellAdapter's default richMode of true.
	 */
	private void initViews() {
		titleView = (TextView) headerInfo.view.findViewById(R.id.note_title);
		authorView = (TextView) headerInfo.view.findViewById(R.id.note_author);
		routeView = (TextView) headerInfo.view.findViewById(R.id.note_route);
		timeView = (TextView) headerInfo.view.findViewById(R.id.note_time);
		startView = (TextView) headerInfo.view.findViewById(R.id.note_start);
		richButton = (Button) headerInfo.view.findViewById(R.id.switch_rich);
		rawButton = (Button) headerInfo.view.findViewById(R.id.switch_raw);
		richButton.setSelected(true);

		richButton.setOnClickListener(this);
		rawButton.setOnClickListener(this);
	}

	@Override
	public int getPinnedHeaderCount() {
		return 1;
	}

	// 0: header gone, 1: header visible, 2: header pushed up
	@Override
	public int getPinnedHeaderState(int position) {
		PostCellAdapter postCellAdapter = (PostCellAdapter) getWrappedAdapter();
		// The pinned title is hidden while there are no cells, for negative positions, and while
		// the list's first child sits exactly at the top edge.
		if (postCellAdapter.getCount() == 0 || position < 0
				|| listView.getChildAt(0).getTop() == 0) {
			return 0;
		}
		// A position past the last cell has type -1, so it hides the header.
		if (postCellAdapter.getItemViewType(position) < 0) {
			return 0;
		} else if (postCellAdapter.getItemViewType(position + 1) == 1) {
			// the next cell is a title, so the current header is pushed up
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		Object obj = ((PostCellAdapter) getWrappedAdapter()).getItem(position);
		if (obj instanceof PostCell) {
			PostCell cell = (PostCell) obj;
			String title = null;
			if (titles.containsKey(cell.pid)) {
				title = titles.get(cell.pid).title;
			}
			// The title TextView is cached in the header's tag. Its original colors are captured
			// on first use so that later partial-alpha colors can be undone.
			TextView textView = (TextView) header.getTag();
			if (textView == null) {
				textView = (TextView) header.findViewById(R.id.title);
				titleColors = textView.getTextColors();
				header.setTag(textView);
			}
			// A cell with no catalogue entry or an empty title only makes the background
			// transparent; the text is left as set before.
			if (TextUtils.isEmpty(title)) {
				textView.getBackground().setAlpha(0);
			} else {
				textView.setText(title);
				textView.getBackground().setAlpha(alpha);
				// Full alpha restores the whole color state list. Otherwise the default color's
				// RGB is reused with the given alpha, so alpha 128 draws the title half
				// transparent.
				if (alpha == 255) {
					textView.setTextColor(titleColors);
				} else {
					int color = titleColors.getDefaultColor();
					textView.setTextColor(Color.argb(alpha, Color.red(color),
							Color.green(color), Color.blue(color)));
				}
			}
		}
	}

	/**
	 * data must be a Note. A null title is replaced by an empty string on the Note itself, and a
	 * missing author or nickname shows as empty.
	 */
	public void bindData(Object data) {
		headerInfo.data = data;
		Note note = (Note) data;
		if (note.title == null) {
			note.title = "";
		}
		String author = "";
		if (note.people != null && note.people.nickname != null) {
			author = note.people.nickname;
		}
		titleView.setText(note.title);
		authorView.setText(author);
		routeView.setText(note.getRoute());
		startView.setText(String.format(context.getResources().getString(
				R.string.notes_detail_start_time),
				TimeUtils.formatTime(note.createTime, "yyyy 年 M 月")));
		timeView.setText(formatTime(note));
	}

	/**
	 * The wrapped adapter has no items until this runs, since its notifyDataSetChanged is what
	 * copies the cells into its item list.
	 */
	public void notifyContentChanged() {
		LogUtils.debug("postDetail", "notify data changed");
		((BaseAdapter) getWrappedAdapter()).notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public void onClick(View v) {
		PostCellAdapter postCellAdapter = (PostCellAdapter) getWrappedAdapter();
		// Both buttons always update their selected state, but the item list is rebuilt only when
		// the mode actually changes.
		switch (v.getId()) {
		case R.id.switch_rich:
			richButton.setSelected(true);
			rawButton.setSelected(false);
			if (!postCellAdapter.richMode) {
				postCellAdapter.richMode = true;
				postCellAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.switch_raw:
			rawButton.setSelected(true);
			richButton.setSelected(false);
			if (postCellAdapter.richMode) {
				postCellAdapter.richMode = false;
				postCellAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

}
