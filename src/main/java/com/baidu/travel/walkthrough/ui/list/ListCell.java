/*
 * Contract for list row renderers: createView builds an empty row view, bindView fills such a view
 * from one entry and returns it, and setWidth passes in the row width.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public interface ListCell<T extends CommonListEntry> {
	
	View createView(Resources resources, LayoutInflater inflater, ViewGroup container);
	
	View bindView(Resources resources, View cell, T entry, ImageFetcher imageLoader);
	
	void setWidth(int width);
}
