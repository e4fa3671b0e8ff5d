/*
 * Lists the menu actions a navigation state can request.
 */
package com.baidu.travel.walkthrough.ui.state;

/**
 * Menu Action
 */
public enum MenuAction {
    NONE,
    UNCHANGE,
    MENU,
    LOCATE,
    SETTING,
    BUTTON,
}
