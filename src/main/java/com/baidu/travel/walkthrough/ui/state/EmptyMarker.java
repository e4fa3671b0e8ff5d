package com.baidu.travel.walkthrough.ui.state;

/**
 * Empty marker object carrying no data.
 */
public class EmptyMarker {
}
