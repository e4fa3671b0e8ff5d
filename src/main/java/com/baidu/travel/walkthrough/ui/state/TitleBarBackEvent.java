package com.baidu.travel.walkthrough.ui.state;

/**
 * Back chosen on an on-screen back button; the activity showing it goes back.
 */
public class TitleBarBackEvent {
}
