package com.baidu.travel.walkthrough.ui.state;

/**
 * Signal marker object carrying no data.
 */
public class SignalMarker {
}
