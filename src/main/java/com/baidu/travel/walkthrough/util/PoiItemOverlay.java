package com.baidu.travel.walkthrough.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.List;

/**
 * Markers for a list of places sharing one popup: a tapped item's title goes into the popup, which
 * stands on the item's point with the item's index as its tag. Several overlays may share the
 * popup, so each tap puts this overlay's click listeners on it.
 */
public class PoiItemOverlay extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> items;
	private MapView mapView;
	private View popup;
	private TextView popupText;
	private View routesButton;
	private View.OnClickListener titleClickListener;
	private View.OnClickListener routesClickListener;

	public PoiItemOverlay(Drawable marker, List<OverlayItem> items, MapView mapView, View popup,
			TextView popupText, View routesButton) {
		super(marker);
		this.items = items;
		this.mapView = mapView;
		this.popup = popup;
		this.popupText = popupText;
		this.routesButton = routesButton;
		// populate() reads size() and createItem(), so it has to come after items is assigned.
		populate();
	}

	public void setTitleClickListener(View.OnClickListener listener) {
		titleClickListener = listener;
	}

	public void setRoutesClickListener(View.OnClickListener listener) {
		routesClickListener = listener;
	}

	/**
	 * Shows the popup for index just as a tap on that marker would.
	 */
	public void tapItem(int index) {
		onTap(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return items.get(index);
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		popupText.setText(item.getTitle());
		popupText.setOnClickListener(titleClickListener);
		routesButton.setOnClickListener(routesClickListener);
		popup.setTag(Integer.valueOf(index));
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
		// The popup goes onto the map on the first tap and is only moved after that. Adding a view
		// that already has a parent would throw.
		if (popup.getParent() == null) {
			mapView.addView(popup, params);
		} else {
			mapView.updateViewLayout(popup, params);
		}
		popup.setVisibility(View.VISIBLE);
		// Returning true marks the tap as handled.
		return true;
	}
}
