/*
 * Carries two strings, first and second, fixed at construction, as one state object.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * State for StringPair
 */
public class StringPairHolder {
    public final String first;
    public final String second;
    public StringPairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
