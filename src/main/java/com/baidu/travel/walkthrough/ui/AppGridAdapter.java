/*
 * Feeds app items into the more-screen grid, one cell per item, and recycles cells through a view
 * holder kept in each cell's tag. For each position it asks the hosting activity's image loader
 * for the icon at a size taken from a dimension resource, then fills in the name and shows or
 * hides the new badge.
 */
package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

import java.util.List;

class AppGridAdapter extends ArrayAdapter<AppListResponse.AppItem> {
	final MoreFragment fragment;
	
	public AppGridAdapter(MoreFragment fragment, List<AppListResponse.AppItem> items) {
		// Resource id 0 goes unused, because getView is overridden and inflates the cell layout
		// itself.
		super(fragment.getActivity(), 0, items);
		
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppCellHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.more_city_cell, null);
			holder = new AppCellHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.newBadgeView = (ImageView) convertView.findViewById(R.id.img_icon_new);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
			
			convertView.setTag(holder);
		}
		
		// The holder is read back from the tag on every call, so a fresh cell and a recycled one
		// take the same path.
		holder = (AppCellHolder) convertView.getTag();
		
		int iconSize = (int) fragment.getResources().getDimension(R.dimen.list_city_icon_size);
		System.out.println("url:" + getItem(position).icon_url);
		
		// Width and height are both the dimension value truncated to int, so icons load square;
		// the hosting activity must be a BaseFragmentActivity or the cast throws.
		ImageRequest req = new ImageRequest(
				getItem(position).icon_url, 
				iconSize, 
				iconSize,
				ImageScaleType.HIGH);
		((BaseFragmentActivity) this.fragment.getActivity()).getImageLoader().loadImage(
				req,
				holder.iconView,
				-1,
				-1);
		
		// An empty name clears the text, so a recycled cell does not keep the previous app's name.
		if (!TextUtils.isEmpty(getItem(position).app_name)) {
			holder.nameView.setText(getItem(position).app_name);
		} else {
			holder.nameView.setText("");
		}
		
		// Visibility is set both ways because a recycled cell may still show the badge from
		// another item.
		if (getItem(position).isNew) {
			holder.newBadgeView.setVisibility(View.VISIBLE);
		
		} else {
			holder.newBadgeView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
