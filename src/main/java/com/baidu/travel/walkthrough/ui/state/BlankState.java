package com.baidu.travel.walkthrough.ui.state;

/**
 * Blank state object carrying no data.
 */
public class BlankState {
}
