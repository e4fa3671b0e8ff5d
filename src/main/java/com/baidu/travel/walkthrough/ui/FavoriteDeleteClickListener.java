/*
 * Handles a tap on a favorite row's delete button by showing a DialogUtils confirmation dialog
 * with the delete query text; removal waits for ConfirmDeleteListener, which reads this listener's
 * adapter and item.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.DialogUtils;

class FavoriteDeleteClickListener implements View.OnClickListener {
	final FavoritesAdapter adapter;
	final FavoriteItem item;
	
	FavoriteDeleteClickListener(FavoritesAdapter adapter, FavoriteItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.createTwoButtonDialog(adapter.host.getActivity(),
				adapter.host.getString(R.string.favorites_query_delete),
				new ConfirmDeleteListener(this),
				null)
		.show();
	}
}
