package com.baidu.travel.walkthrough.ui.state;

/**
 * Plain marker object carrying no data.
 */
public class PlainMarker {
}
