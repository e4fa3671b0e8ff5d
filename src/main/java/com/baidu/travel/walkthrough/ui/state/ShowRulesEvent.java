package com.baidu.travel.walkthrough.ui.state;

/**
 * Rules chosen on the More page.
 */
public class ShowRulesEvent {
}
