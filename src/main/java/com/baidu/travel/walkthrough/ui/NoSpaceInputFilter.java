/*
 * Strips every ASCII space from text typed or pasted into the field it filters; other whitespace
 * such as tabs passes through.
 */
package com.baidu.travel.walkthrough.ui;

import android.text.InputFilter;
import android.text.Spanned;

class NoSpaceInputFilter implements InputFilter {
	final FeedbackActivity activity;
	
	NoSpaceInputFilter(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return source.toString().replace(" ", "");
	}

}
