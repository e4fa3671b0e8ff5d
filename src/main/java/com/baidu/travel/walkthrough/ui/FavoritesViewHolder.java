/*
 * Caches a favorites row's views and the adapter that bound it.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FavoritesViewHolder {
	final FavoritesAdapter adapter;
	
	ImageView iconView;
	TextView textView;
	ImageView forwardView;
	Button deleteView;
	
	FavoritesViewHolder(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}
}
