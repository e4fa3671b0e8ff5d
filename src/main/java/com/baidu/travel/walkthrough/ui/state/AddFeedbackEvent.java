package com.baidu.travel.walkthrough.ui.state;

/**
 * Feedback chosen on the More page.
 */
public class AddFeedbackEvent {
}
