/*
 * Inflates a plain-text cell and shows a text cell's content in it.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.note.NotesPost.TextCell;
import com.baidu.travel.walkthrough.lijiang.R;

class TextCellHolder implements CellHolder {
	LayoutInflater inflater;
	TextView contentView;

	public TextCellHolder(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View createView() {
		View convertView = inflater.inflate(R.layout.note_detail_content_text,
				null, false);
		contentView = (TextView) convertView.findViewById(R.id.content);
		return convertView;
	}

	/**
	 * data must be a TextCell, and createView must have run on this holder first, since createView
	 * is what sets contentView.
	 */
	@Override
	public void bind(Object data, ViewGroup parent, boolean isFirst,
			boolean isLast) {
		contentView.setText(((TextCell) data).content);
	}
}
