/*
 * Runs when the delete confirmation dialog is clicked, ignoring which button, and has the
 * favorites fragment remove the item the originating delete listener holds.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final FavoriteDeleteClickListener clickListener;
	
	ConfirmDeleteListener(FavoriteDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.adapter.host.removeFavorite(this.clickListener.item);
	}

}
