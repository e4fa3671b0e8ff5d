/*
 * A route overlay that tracks one selected item. Taps and the next and previous methods all go
 * through onTap(int), which records the index, notifies the listener, focuses the item, shows or
 * hides the popup and pans the map. A tap elsewhere on the map hides the popup.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.travel.walkthrough.lijiang.R;

public class RouteNavigationOverlay extends RouteOverlay{

	private View popupView;
	private MapView mapView;
	private int currentIndex = 0;
	private OnItemSelectedListener listener;
	public RouteNavigationOverlay(Activity activity, MapView mapView, View popupView, OnItemSelectedListener listener) {
		super(activity, mapView);
		this.popupView = popupView;
		this.mapView = mapView;
		this.listener = listener;
	}
	
	public boolean hasNext()
	{
		return currentIndex+1 < size();
	}
	@Override
	public void animateTo() {
		if(listener != null)
		{
			listener.onItemSelected(0);
		}
		super.animateTo();
	}
	
	public boolean hasPrevious()
	{
		return currentIndex-1 >= 0;
	}
	
	public void selectNext() {
		if(hasNext()) {
			// Goes through onTap, so stepping behaves like a tap on the item.
			onTap(currentIndex+1);
		}
	}
	
	public void selectPrevious() {
		if(hasPrevious()) {
			onTap(currentIndex-1);
		}
	}
	
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		// An index with no item changes nothing, but the tap is still reported as handled.
		if (null != item) {
			currentIndex = index;
			if(listener != null)
			{
				listener.onItemSelected(index);
			}
			setFocus(item);
			// With 5 items, indexes 0 and 4 hide the popup, and 1 to 3 show it when titled,
			// anchored by its bottom centre at the point.
			GeoPoint pt = item.getPoint();
			// No popup for the start and end points
			if (index == 0 || index >= (size()-1) || TextUtils.isEmpty(item.getTitle())) {
				popupView.setVisibility(View.GONE);
			} else {
				TextView tv = (TextView) popupView.findViewById(R.id.site_map_text_route_popup);
				tv.setText(item.getTitle());
				mapView.updateViewLayout(popupView, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt,
						MapView.LayoutParams.BOTTOM_CENTER));
				popupView.setVisibility(View.VISIBLE);
			}
			mapView.getController().animateTo(pt);
		}

		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		popupView.setVisibility(View.GONE);
		return super.onTap(pt, mapView);
	}
	
}
