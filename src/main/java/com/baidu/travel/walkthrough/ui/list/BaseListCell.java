/*
 * Supplies shared behavior for list cells: the row width from setWidth, image sizing and loading,
 * and empty list-event hooks that subclasses override as needed.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.AbsBaseListModel;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

public abstract class BaseListCell<T extends CommonListEntry> implements ListCell<T> {
	
	/**
	 * Full row width as last passed to setWidth; it stays 0 until then.
	 */
	protected int width;

	/**
	 * Width left for the image after padding on both sides, truncated to int; e.g. width 720 and
	 * padding 16 give 688.
	 */
	public final int getImageWidth(Resources resources){
		return (int) (width - 2 * resources.getDimension(R.dimen.common_list_image_padding));
	}

	@Override
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public void onListAttached(Context context, ListView list){
	}
	
	public void addListHeader(Context context, ListView list) {

	}
	
	public void onListBound(Context context, ListView list, AbsBaseListModel<T> model){
	
	}
	
	/**
	 * A null or empty filename hides the image view. Otherwise the view is made visible again,
	 * which recycled rows need, and the file is requested by its attachment path with an "asset:"
	 * prefix.
	 */
	public final void loadImage(ImageView image, String filename, int width, int height, ImageFetcher loader){
		if (TextUtils.isEmpty(filename)) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			loader.loadImage(new ImageRequest("asset:"+ DataLoader.toAttachPath(filename), 
					width, height, ImageScaleType.NORMAL), image, -1, -1);
		}
	}
	
	/**
	 * Rows are clickable by default; AttachListCell and QuestionListCell return false.
	 */
	public boolean isClickable(){
		return true;
	}
	
	public void onListShow(Context context, ListView list){
		
	}

	public void onListHide(Context context, ListView list){}
}
