package com.baidu.travel.walkthrough.ui.state;

/**
 * Back action
 */
public enum BackAction {
    /**
     * UNCHANGE keeps the current back action, while NONE sets no back action.
     */
    NONE,
    UNCHANGE,   // remain unchanged.
    LIST_BACK,
    COVER_BACK,
}
