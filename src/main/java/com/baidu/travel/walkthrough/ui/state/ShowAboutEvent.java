package com.baidu.travel.walkthrough.ui.state;

/**
 * About chosen on the More page.
 */
public class ShowAboutEvent {
}
