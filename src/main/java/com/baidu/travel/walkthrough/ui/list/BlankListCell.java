/*
 * Stands for a cell that draws nothing: createView and bindView both return null for any input,
 * while the width and list hooks come unchanged from BaseListCell.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public class BlankListCell extends BaseListCell<CommonListEntry> {

	@Override
	public View createView(Resources resources, LayoutInflater inflater,
			ViewGroup container) {
		return null;
	}

	@Override
	public View bindView(Resources resources, View cell,
			CommonListEntry entry, ImageFetcher imageLoader) {
		return null;
	}

}
