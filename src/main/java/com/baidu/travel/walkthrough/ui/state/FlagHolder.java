/*
 * Carries a single boolean flag, fixed at construction, as a state object.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * State for flag.
 */
public class FlagHolder {
    public final boolean enabled;
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
