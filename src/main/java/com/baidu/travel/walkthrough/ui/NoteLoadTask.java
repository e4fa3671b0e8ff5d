/*
 * Loads the first page of a note from the app's assets off the main thread and hands it to the
 * fragment. doInBackground reads the asset named by the fragment's dataSource and parses it;
 * onPostExecute, back on the main thread, either seeds the page cache with the result as page 0 or
 * reports failure through showNote(null).
 */
package com.baidu.travel.walkthrough.ui;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.fetch.NoteDetailRawFetcher;
import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.util.StreamUtils;

import java.io.IOException;

/*Package*/class NoteLoadTask extends AsyncTask<Void, Void, Note> {

    private final NoteDetailFragment owner;

    NoteLoadTask(NoteDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Note doInBackground(Void... params) {
        String raw = "";
        // A failed read is only logged; parsing still runs on whatever raw holds.
        try {
            raw = StreamUtils.readStream(owner.getActivity().getAssets()
                    .open(DataLoader.toDataPath(owner.dataSource)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new NoteDetailRawFetcher(owner.getActivity(), raw).fetch();
    }

    @Override
    protected void onPostExecute(Note result) {
        super.onPostExecute(result);
        // A note needs a first post; the loaded note becomes page 0 of a fresh cache.
        if (result != null && result.posts != null && !result.posts.isEmpty()
                && result.posts.get(0) != null) {
            owner.notesByIndex = new SparseArray<Note>();
            owner.notesByIndex.put(0, result);
            // Later page requests from loadNoteAt use the noteId and extra set here.
            owner.noteId = result.nid;
            owner.pageId = result.posts.get(0).pid;
            owner.extra = "";
            owner.showNote(result);
        } else {
            owner.showNote(null);
        }
    }
}
