package com.baidu.travel.walkthrough.ui.state;

/**
 * The page shown in a section's pager, out of how many, and its type name.
 */
public class PageSelectedEvent {
    /**
     * Final fields, so an event can't change after it is posted.
     */
    public final int position;
    public final int count;
    public final String typeName;

    /**
     * Stored as given; nothing checks that position is below count.
     */
    public PageSelectedEvent(int position, int count, String typeName) {
        this.position = position;
        this.count = count;
        this.typeName = typeName;
    }
}
