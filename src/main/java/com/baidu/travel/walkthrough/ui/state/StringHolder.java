/*
 * Carries one string, fixed at construction, as a state object.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * String state
 */
public class StringHolder {
    public final String text;
    public StringHolder(String text) {
        this.text = text;
    }
}
