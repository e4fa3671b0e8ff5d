/*
 * Inflates a section title cell with a title line and a place line, and fills them from a title
 * cell.
 */
package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.note.NotesPost.TitleCell;
import com.baidu.travel.walkthrough.lijiang.R;

class TitleCellHolder implements CellHolder {
	LayoutInflater inflater;
	TextView titleView;
	TextView routeView;

	public TitleCellHolder(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View createView() {
		View convertView = inflater.inflate(R.layout.note_detail_content_title,
				null, false);
		titleView = (TextView) convertView.findViewById(R.id.title);
		routeView = (TextView) convertView.findViewById(R.id.place);
		return convertView;
	}

	/**
	 * data must be a TitleCell. Each line is hidden with GONE when its text is empty, so it takes
	 * no space, and made visible again otherwise. This matters because a recycled view may still
	 * carry the state of an earlier title.
	 */
	@Override
	public void bind(Object data, ViewGroup parent, boolean isFirst,
			boolean isLast) {
		String title = ((TitleCell) data).title;
		String route = ((TitleCell) data).route;
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(route)) {
			routeView.setVisibility(View.VISIBLE);
			routeView.setText(route);
		} else {
			routeView.setVisibility(View.GONE);
		}
	}
}
