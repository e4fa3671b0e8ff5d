/*
 * Renders list rows for entries that may carry an attachment link. createView inflates a row once
 * and caches its child views in an AttachViewHolder set as the row's tag, and bindView reads that
 * tag back to fill the title, description, picture and link text. A shown link is tagged with its
 * entry, so onClick can recover the entry and post its attachment source and id to the shared bus.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach.CommonListEntryWithAttach;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public class AttachListCell extends BaseListCell<CommonListModelWithAttach.CommonListEntryWithAttach> implements OnClickListener{
	
	private DataType type;

	public AttachListCell(DataType type) {
		this.type = type;
	}

	/**
	 * SPECIALTY and SNACK map to a title icon; any other type leaves id at -1, so the check below
	 * skips and the title gets no icon.
	 */
	private void setTypeIcon(Resources resources, TextView view){
		int id = -1;
		switch(type){
		case SPECIALTY:
			id = R.drawable.ic_ms;
			break;
		case SNACK:
			id = R.drawable.ic_ms;
			break;
		}
		if(id > 0){
			view.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(id), null, null, null);
		}
	}
	
	@Override
	public View createView(Resources resources, LayoutInflater inflater,
			ViewGroup container) {
		View cell = inflater.inflate(R.layout.list_cell_with_attach, null);
		
		AttachViewHolder holder = new AttachViewHolder();
		holder.title = (TextView) cell.findViewById(R.id.title);
		holder.image = (ImageView) cell.findViewById(R.id.image);
		holder.content = (TextView) cell.findViewById(R.id.content);
		holder.outlink = (TextView) cell.findViewById(R.id.outlink);
		
		// Set once per inflated view rather than in bindView, because the icon depends only on the
		// cell's type, never on the entry.
		setTypeIcon(resources, holder.title);
		
		cell.setTag(holder);
		
		return cell;
	}

	@Override
	public View bindView(Resources resources, View cell,
			CommonListEntryWithAttach entry, ImageFetcher imageLoader) {
		
		AttachViewHolder holder = (AttachViewHolder) cell.getTag();
		
		holder.title.setText(entry.Title);
		holder.content.setText(entry.Desc);
		loadImage(holder.image, entry.PicUrl, getImageWidth(resources), 
				(int) resources.getDimension(R.dimen.common_list_image_height), imageLoader);
		
		if(!TextUtils.isEmpty(entry.attachName)){
			holder.outlink.setVisibility(View.VISIBLE);
			holder.outlink.setText(entry.attachName);
			// onClick only receives the view, so the entry is stored on it to tell which row's
			// link was tapped.
			holder.outlink.setTag(entry);
			holder.outlink.setOnClickListener(this);
		}else{
			// Hiding is needed on recycled rows, or a link set for an earlier entry would stay
			// visible.
			holder.outlink.setVisibility(View.GONE);
		}
		
		return cell;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.outlink:
			CommonListModelWithAttach.CommonListEntryWithAttach entry = 
			(CommonListModelWithAttach.CommonListEntryWithAttach) v.getTag();
			if(entry != null){
				// Posts the attachment source and id as a pair to the shared bus; a view
				// without an entry tag is ignored.
				BusProvider.getInstance().post(
						new StringPairHolder(entry.attachSource, entry.attachID));
			}
			break;
		default:
			break;
		}
	}

}
