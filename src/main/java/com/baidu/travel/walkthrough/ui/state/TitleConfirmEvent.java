package com.baidu.travel.walkthrough.ui.state;

/**
 * The title bar's right button was pressed.
 */
public class TitleConfirmEvent {
}
