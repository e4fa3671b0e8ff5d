/*
 * Runs NoteDetailFetcher's parsing on JSON text given up front; the null ids and zero paging
 * values are never sent, because sendRequest returns the stored text.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.content.Context;

public class NoteDetailRawFetcher extends NoteDetailFetcher {
    private String rawData;
    public NoteDetailRawFetcher(Context context, String rawData) {
        super(context, null, null, 0, 0, null);
        this.rawData = rawData;
    }

    @Override
    protected Object sendRequest() {
        // A null rawData makes fetch take its error path and return null.
        return rawData;
    }
}
