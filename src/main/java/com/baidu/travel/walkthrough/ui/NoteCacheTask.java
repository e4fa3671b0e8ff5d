/*
 * Main-thread follow-up for a cancelled fetch: a note with posts is still cached under its index
 * for later reuse, but nothing is shown.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.io.model.note.Note;

/*package*/class NoteCacheTask implements Runnable{
    private final Note note;
    private final NoteRequestThread loader;

    NoteCacheTask(NoteRequestThread loader, Note note){
        this.loader=loader;
        this.note=note;
    }
    @Override
    public void run() {
        if(note!=null&&note.posts.size()>0){
            loader.owner.notesByIndex.put(loader.index, note);
        }
    }

}
