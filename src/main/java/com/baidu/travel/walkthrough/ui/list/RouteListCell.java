/*
 * Renders text-only route rows. createView caches the title and content views in a RouteViewHolder
 * tag, and bindView fills them from the entry's Title and Desc. Rows keep the base default of
 * being clickable and load no image.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public class RouteListCell extends BaseListCell<CommonListEntry> {
	
	@Override
	public View createView(Resources resources, LayoutInflater inflater,
			ViewGroup container) {
		
		View cell = inflater.inflate(R.layout.route_list_cell, null);
		
		RouteViewHolder holder = new RouteViewHolder();
		holder.title = (TextView) cell.findViewById(R.id.title);
		holder.content = (TextView) cell.findViewById(R.id.content);
		cell.setTag(holder);
		
		return cell;
	}

	@Override
	public View bindView(Resources resources, View cell,
			CommonListEntry entry, ImageFetcher imageLoader) {
		// Only views from createView carry a RouteViewHolder tag; any other view fails this cast.
		RouteViewHolder holder = (RouteViewHolder) cell.getTag();
		
		holder.title.setText(entry.Title);
		holder.content.setText(entry.Desc);
		
		return cell;
	}

}
