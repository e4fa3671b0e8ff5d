package com.baidu.travel.walkthrough.ui.state;

/**
 * Blank marker object carrying no data.
 */
public class BlankMarker {
}
