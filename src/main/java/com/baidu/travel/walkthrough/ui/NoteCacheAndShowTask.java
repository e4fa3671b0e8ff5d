/*
 * Posted to the main thread by a fetch that was not cancelled; caches a note that has posts under
 * the fetch index, then always shows it, null included.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.io.model.note.Note;

/*Package*/class NoteCacheAndShowTask implements Runnable {

    private final NoteRequestThread loader;
    private final Note note;
    NoteCacheAndShowTask(NoteRequestThread loader,
            Note note) {
        this.loader=loader;
        this.note=note;
    }

    @Override
    public void run() {
        if(note!=null&&note.posts.size()>0){
            loader.owner.notesByIndex.put(loader.index, note);
        }
        loader.owner.showNote(note);
    }
}
