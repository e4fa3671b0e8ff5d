/*
 * Bundles a title with back and menu actions into one immutable state.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * Navigation State
 */
public class NavigationState {
    public final String title;
    public final BackAction backAction;
    public final MenuAction menuAction;
    public final String hint;
    public NavigationState(String title,
            BackAction backAction,
            MenuAction menuAction) {
        this.title = title;
        this.backAction = backAction;
        this.menuAction = menuAction;
        // This is the only constructor, so hint is always null.
        this.hint = null;
    }

    @Override
    public String toString() {
        // Omits hint, e.g. "Home,LIST_BACK,MENU".
        return title + "," + backAction + "," + menuAction;
    }
}
