/*
 * Carries one mutable int; the constructor always overwrites the default of 1.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * Int value state
 */
public class IntHolder {
    public int value = 1;
    public IntHolder(int value) {
        this.value = value;
    }
}
