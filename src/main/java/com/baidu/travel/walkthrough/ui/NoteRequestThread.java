/*
 * Fetches one page of a note on its own thread, then hands the result to the main thread through
 * the owner's handler. The cancelled flag only chooses the follow-up task: a cancelled request
 * still caches its note through NoteCacheTask, while a live one also shows it through
 * NoteCacheAndShowTask.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;

import com.baidu.travel.walkthrough.io.fetch.NoteDetailFetcher;
import com.baidu.travel.walkthrough.io.model.note.Note;

/*Package*/class NoteRequestThread extends Thread {
    /**
     * Catalogue index of this page; the posted tasks use it as the cache key.
     */
    int index;
    private String noteId;
    private String pageId;
    private Context context;
    private String extra;
    /**
     * Written from the main thread and read on this thread; volatile, so a cancel is seen.
     */
    private volatile Boolean cancelled;

    final NoteDetailFragment owner;
    public NoteRequestThread(NoteDetailFragment owner,
            Context context, String noteId, String pageId, int index, String extra) {
        super();
        this.owner = owner;
        this.index = index;
        this.noteId = noteId;
        this.pageId = pageId;
        this.context = context;
        this.extra = extra;
        this.cancelled=false;
    }

    public void cancel() {
        this.cancelled=true;
    }

    @Override
    public void run() {
        super.run();

        NoteDetailFetcher fetcher = new NoteDetailFetcher(this.context,
                this.noteId, this.pageId, this.index,
                1, this.extra);
        Note note=fetcher.fetch();
        // The flag is read after the fetch returns, so a cancel issued during the network call
        // still takes effect.
        if(this.cancelled){
            owner.mainHandler.post(new NoteCacheTask(this,note));
        }else{
            owner.mainHandler.post(new NoteCacheAndShowTask(this,note));
        }
    }
}
