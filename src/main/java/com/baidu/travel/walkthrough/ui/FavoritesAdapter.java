/*
 * Binds the host fragment's favorites list to list rows, reading that list directly from the
 * fragment on every count and lookup, so changes to it show after notifyDataSetChanged. A row
 * shows a category icon and the subtitle; edit mode swaps the forward arrow for a delete button
 * whose click starts the confirm-then-remove flow for that row's item.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;

class FavoritesAdapter extends BaseAdapter {
	final FavoritesFragment host;

	private boolean editMode = false;
	
	FavoritesAdapter(FavoritesFragment host) {
		this.host = host;
	}
	
	/**
	 * Redraws all rows at once, so every visible cell switches between arrow and delete button.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		
		this.notifyDataSetChanged();
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		return host.favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return host.favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder;
		
		if (convertView == null) {
			convertView = host.inflater.inflate(R.layout.favorites_list_item, null);
			
			holder = new FavoritesViewHolder(this);
			holder.deleteView = (Button) convertView.findViewById(R.id.favorites_list_item_btn_delete);
			holder.forwardView = (ImageView) convertView.findViewById(R.id.favorites_list_item_forward);
			holder.iconView = (ImageView) convertView.findViewById(R.id.favorites_list_item_icon);
			holder.textView = (TextView) convertView.findViewById(R.id.favorites_list_item_text);
			
			convertView.setTag(holder);
		
		} else {
			holder = (FavoritesViewHolder) convertView.getTag();
		}
		
		FavoriteItem item = host.favorites.get(position);
		
		//根据类目确定前置Icon
		switch(item.type) {
		case 2:
			holder.iconView.setImageResource(R.drawable.favorites_list_item_icon_hotel);
			break;
			
		case 3:
			holder.iconView.setImageResource(R.drawable.favorites_list_item_icon_restaurant);
			break;
			
		case 1:
			holder.iconView.setImageResource(R.drawable.favorites_list_item_icon_scene);
			break;
			
		case 4:
			holder.iconView.setImageResource(R.drawable.favorites_list_item_icon_market);
			break;

		default:
			break;
		}
		
		holder.textView.setText(item.subtitle);
		// INVISIBLE rather than GONE keeps both views' space, so rows don't shift when edit mode
		// toggles.
		holder.forwardView.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
		holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
		
		// A new listener on each bind ties the button to the item now shown, so a recycled row
		// never deletes the item it showed before.
		holder.deleteView.setOnClickListener(new FavoriteDeleteClickListener(this, item));
		
		return convertView;
	}

}
