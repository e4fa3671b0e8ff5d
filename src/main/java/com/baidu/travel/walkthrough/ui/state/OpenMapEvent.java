package com.baidu.travel.walkthrough.ui.state;

/**
 * The map of the place shown is asked for.
 */
public class OpenMapEvent {
}
