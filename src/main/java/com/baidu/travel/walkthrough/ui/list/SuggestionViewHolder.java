/*
 * Holds the child views of one suggestion row; SuggestionListCell fills its package-private fields
 * in createView.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

public class SuggestionViewHolder {
	TextView title;
	ImageView image;
	TextView content;
	
	ImageView recommendIcon;
	TextView levelText;
	TextView priceText;

	protected SuggestionViewHolder() {}
}
