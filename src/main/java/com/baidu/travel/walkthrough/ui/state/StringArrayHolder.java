package com.baidu.travel.walkthrough.ui.state;

/**
 * State holding a string array.
 */
public class StringArrayHolder {
    /**
     * The array is stored as given, so later changes by the caller show here.
     */
    public final String values[];
    public StringArrayHolder(String[] values) {
        this.values = values;
    }
}
