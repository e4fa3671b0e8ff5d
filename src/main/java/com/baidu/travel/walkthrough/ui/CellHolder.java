/*
 * Cell holder contract: createView inflates once, then bind refills the view per item.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;

interface CellHolder {
	View createView();
	void bind(Object data, ViewGroup parent, boolean isFirst, boolean isLast);
}
