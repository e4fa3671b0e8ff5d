package com.baidu.travel.walkthrough.ui.state;

/**
 * Empty state object carrying no data.
 */
public class EmptyState {
}
