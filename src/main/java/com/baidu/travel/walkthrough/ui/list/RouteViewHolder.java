/*
 * Holds the title and content views of one route row.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.widget.TextView;

class RouteViewHolder {
	TextView title;
	TextView content;
}
