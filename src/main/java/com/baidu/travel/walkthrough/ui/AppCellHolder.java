/*
 * Caches one app grid cell's icon, new badge and name views.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AppCellHolder {
	ImageView iconView;
	ImageView newBadgeView;
	
	TextView nameView;
}
