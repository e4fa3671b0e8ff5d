package com.baidu.travel.walkthrough.ui.state;

/**
 * Favorites chosen on the home screen.
 */
public class ShowFavoritesEvent {
}
