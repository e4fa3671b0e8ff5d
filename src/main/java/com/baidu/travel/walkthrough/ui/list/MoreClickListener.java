/*
 * Click handler for a "more" footer: each tap opens the stored url with the stored context through
 * ScreenUtil.openUrl. SuggestionListCell creates one for each footer it adds.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.travel.walkthrough.util.ScreenUtil;

class MoreClickListener implements OnClickListener {

	final SuggestionListCell cell;
	final String url;
	final Context context;

	MoreClickListener(SuggestionListCell cell, String url,
			Context context) {
		this.cell = cell;
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		
		ScreenUtil.openUrl(url, context);
		
	}
}
