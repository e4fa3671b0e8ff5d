/*
 * Wraps one TravelEntry as a state object; the reference cannot be reassigned.
 */
package com.baidu.travel.walkthrough.ui.state;

import com.baidu.travel.walkthrough.io.model.TravelGuide.TravelEntry;

/**
 * State holding a travel entry.
 */
public class TravelEntryHolder {
    public final TravelEntry entry;
    public TravelEntryHolder(TravelEntry entry) {
        this.entry = entry;
    }
}
