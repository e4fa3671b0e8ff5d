/*
 * Confirm action of the mobile-data warning before loading more notes; it repeats the fragment's
 * direct load-more steps: swap footer tip for spinner, advance past the last loaded page, load it.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;
import android.view.View;

/*package*/class LoadMoreDialogListener implements DialogInterface.OnClickListener {
    private final NoteDetailFragment owner;

    LoadMoreDialogListener(NoteDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingTip.setVisibility(View.GONE);
        owner.loadingOngoing.setVisibility(View.VISIBLE);
        owner.currentIndex = owner.lastLoadedIndex + 1;
        owner.loadNoteAt(owner.currentIndex);
    }

}
