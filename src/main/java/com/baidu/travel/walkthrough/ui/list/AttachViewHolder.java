/*
 * Holds the child views of one attachment row, filled by AttachListCell.createView.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

class AttachViewHolder {
	TextView title;
	ImageView image;
	TextView content;
	TextView outlink;
}
