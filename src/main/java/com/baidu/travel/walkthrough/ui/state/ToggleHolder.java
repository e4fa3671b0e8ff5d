/*
 * Carries one boolean, fixed at construction, as a toggle state.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * State for toggle.
 */
public class ToggleHolder {
    public final boolean enabled;
    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
