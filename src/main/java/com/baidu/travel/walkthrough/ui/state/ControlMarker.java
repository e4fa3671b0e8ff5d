package com.baidu.travel.walkthrough.ui.state;

/**
 * Control marker object carrying no data.
 */
public class ControlMarker {
}
