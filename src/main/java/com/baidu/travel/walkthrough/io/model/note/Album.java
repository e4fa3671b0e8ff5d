package com.baidu.travel.walkthrough.io.model.note;

/**
 * A picture album of a note.
 */
public class Album {
    public String id;
    /**
     * Starts at 0, as int fields do, until set.
     */
    public int count;
}
