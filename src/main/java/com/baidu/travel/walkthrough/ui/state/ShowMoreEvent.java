package com.baidu.travel.walkthrough.ui.state;

/**
 * More chosen on the home screen.
 */
public class ShowMoreEvent {
}
