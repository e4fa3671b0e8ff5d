package com.baidu.travel.walkthrough.ui.state;

/**
 * Flow marker object carrying no data.
 */
public class FlowMarker {
}
