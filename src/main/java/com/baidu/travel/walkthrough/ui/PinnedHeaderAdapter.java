/*
 * Contract for an adapter so a list can draw its pinned header at a given alpha.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

public interface PinnedHeaderAdapter {

	int getPinnedHeaderCount();

	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position, int alpha);
}
