/*
 * Restores a truncated text view to its full text with no line limit when clicked, undoing the
 * more-button truncation applied by the detail fragment.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class ExpandClickListener implements View.OnClickListener {

	final CommonDetailFragment fragment;
	final TextView textView;
	final String text;

	ExpandClickListener(CommonDetailFragment fragment, TextView textView, String text) {
		this.fragment = fragment;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		textView.setMaxLines(Integer.MAX_VALUE);
		textView.setText(text);
	}
}
