/*
 * Renders note rows with a title, time, optional author line and picture, caching the child views
 * in a NoteViewHolder tagged on each row. Besides the rows, it changes the list itself through the
 * base hooks: it adds a header on addListHeader, removes the divider on onListAttached, and adds a
 * footer on onListBound.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.AbsBaseListModel;
import com.baidu.travel.walkthrough.io.model.NoteListModel.NoteListEntry;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public class NoteListCell extends BaseListCell<NoteListEntry> {

	@Override
	public View createView(Resources resources, LayoutInflater inflater,
			ViewGroup container) {
		
		View cell = inflater.inflate(R.layout.note_list_cell, null);
		
		NoteViewHolder holder = new NoteViewHolder();
		holder.title = (TextView) cell.findViewById(R.id.title);
		holder.image = (ImageView) cell.findViewById(R.id.image);
		holder.time = (TextView) cell.findViewById(R.id.time);
		holder.avatar = (TextView) cell.findViewById(R.id.avatar);
		
		cell.setTag(holder);
		
		return cell;
	}
	
	@Override
	public void addListHeader(Context context, ListView list) {
		list.addHeaderView(LayoutInflater.from(context).inflate(R.layout.list_header, null));
	}

	@Override
	public View bindView(Resources resources, View cell, NoteListEntry entry,
			ImageFetcher imageLoader) {
		
		NoteViewHolder holder = (NoteViewHolder) cell.getTag();
		
		holder.title.setText(entry.Title);
		holder.time.setText(entry.Time);
		// A null or empty user name hides the author line; the else branch also hides it on a
		// recycled row that showed an earlier author.
		if(!TextUtils.isEmpty(entry.UserName)){
			holder.avatar.setVisibility(View.VISIBLE);
			// The note_list_author string is used as a format pattern with the user name as its
			// one argument.
			holder.avatar.setText( 
					String.format(resources.getString(R.string.note_list_author), entry.UserName));
		}else{
			holder.avatar.setVisibility(View.GONE);
		}
		
		// Uses the same width and height rule as the other image cells, so setWidth must be called
		// before rows are bound.
		loadImage(holder.image, entry.PicUrl, getImageWidth(resources),
				(int) resources.getDimension(R.dimen.common_list_image_height), imageLoader);
		
		return cell;
	}

	@Override
	public void onListAttached(Context context, ListView list) {
		list.setDivider(null);
	}

	@Override
	public void onListBound(Context context, ListView list,
			AbsBaseListModel<NoteListEntry> model) {
		// The base hook does nothing; each call of this method adds one footer view.
		super.onListBound(context, list, model);
		
		list.addFooterView(LayoutInflater.from(context).inflate(R.layout.list_footer, null));
		
	}
}
