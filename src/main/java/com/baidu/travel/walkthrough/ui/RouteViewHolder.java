/*
 * Caches a route row's views and its row in a view's tag.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.ImageView;
import android.widget.TextView;

/* Package */class RouteViewHolder {
	TextView head;
	TextView content;
	ImageView image;
	RouteRow row;
	TextView headDay;
}
