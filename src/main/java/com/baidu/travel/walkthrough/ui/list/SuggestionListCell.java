/*
 * Renders rows for suggested places with a type icon, picture, level badge, recommendation mark
 * and price, and may add a "more" footer to the list. createView inflates a row once, sets the
 * title icon from the constructor's type and tags the row with a SuggestionViewHolder; bindView
 * then fills that holder from one entry. onListBound receives the whole model and adds a footer
 * that opens the model's MoreUrl when one is present.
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

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.io.model.AbsBaseListModel;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public class SuggestionListCell<T extends CommonListModelWithSuggestion.CommonListEntryWithSuggestion> extends BaseListCell<T>{
	
	/**
	 * Fixed for the cell's lifetime; chooses both the title icon and the short name appended to
	 * the footer text.
	 */
	protected DataType type;

	public SuggestionListCell(DataType type) {
		this.type = type;
	}

	/**
	 * HOTEL, RESTAURANT, SCENE and SHOPPING each map to their own drawable; any other type keeps
	 * -1, and the title gets no icon.
	 */
	private void setTypeIcon(Resources resources, TextView view){
		int id = -1;
		switch(type){
		case HOTEL:
			id = R.drawable.ic_zs;
			break;
		case RESTAURANT:
			id = R.drawable.ic_ct;
			break;
		case SCENE:
			id = R.drawable.ic_jd_icon;
			break;
		case SHOPPING:
			id = R.drawable.ic_gw;
			break;
		}
		if(id > 0){
			view.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(id), null, null, null);
		}
	}
	
	/**
	 * Clamps the level to five badges: 1 or less, including 0 and negatives, uses lv1; 2, 3 and 4
	 * use their own badges; 5 or more uses lv5, so level 7 gets lv5.
	 */
	private void setLevelIcon(Resources resources, TextView view, int level){
		int id = -1;
		if (level <= 1) { 
			id = R.drawable.img_suggestion_lv1;
		} else if (level <= 2) {
			id = R.drawable.img_suggestion_lv2;
		} else if (level <= 3) {
			id = R.drawable.img_suggestion_lv3;
		} else if (level <= 4) {
			id = R.drawable.img_suggestion_lv4;
		} else {
			id = R.drawable.img_suggestion_lv5;
		}
		if(id > 0){
			view.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(id), null, null, null);
		}
	}

	@Override
	public View createView(Resources resources, LayoutInflater inflater,
			ViewGroup container) {
		View cell = inflater.inflate(R.layout.simple_list_cell, null);
		
		SuggestionViewHolder holder = new SuggestionViewHolder();
		holder.title = (TextView) cell.findViewById(R.id.title);
		holder.image = (ImageView) cell.findViewById(R.id.image);
		holder.content = (TextView) cell.findViewById(R.id.content);
		
		holder.recommendIcon = (ImageView) cell.findViewById(R.id.tag_recommend);
		holder.levelText = (TextView) cell.findViewById(R.id.suggestion);
		holder.priceText = (TextView) cell.findViewById(R.id.price);
		
		setTypeIcon(resources, holder.title);
		
		cell.setTag(holder);
		
		return cell;
	}

	@Override
	public View bindView(Resources resources, View cell,
			CommonListModelWithSuggestion.CommonListEntryWithSuggestion entry,
			ImageFetcher imageLoader) {
		
		SuggestionViewHolder holder = (SuggestionViewHolder) cell.getTag();
		
		holder.title.setText(entry.Title);
		holder.content.setText(entry.Desc);
		loadImage(holder.image, entry.PicUrl, getImageWidth(resources), 
				(int) resources.getDimension(R.dimen.common_list_image_height), imageLoader);
		
		// Level arrives as a string. A null or non-numeric value makes parseInt throw, and the lv1
		// badge is shown instead; e.g. "3" gives lv3 and "abc" gives lv1.
		try{
			int level = Integer.parseInt(entry.Level);
			setLevelIcon(resources, holder.levelText, level);
		}catch(Exception e){
			setLevelIcon(resources, holder.levelText, 1);
		}
		
		holder.levelText.setText(entry.LevelDesc);
		// The mark and price are set to visible or gone on every bind, so a recycled row keeps
		// none of the previous entry's state.
		holder.recommendIcon.setVisibility(entry.isRecommend() ? View.VISIBLE : View.GONE);
		if(TextUtils.isEmpty(entry.Price)){
			holder.priceText.setVisibility(View.GONE);
		}else{
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setText(entry.Price);
		}
		
		return cell;
	}
	
	@Override
	public void onListBound(Context context, ListView list, AbsBaseListModel<T> model){
		super.onListBound(context, list, model);
		
		// Only suggestion models carry a MoreUrl; any other model, and null, gets no footer.
		if(model != null && (model instanceof CommonListModelWithSuggestion)){
			
			String url = ((CommonListModelWithSuggestion) model).MoreUrl;
			
			if(!TextUtils.isEmpty(url)){
				
				View view = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				
				TextView more = (TextView) view.findViewById(R.id.text_more);
				
				// When not empty, the type's short name is appended to the layout's own footer
				// text.
				String clue = DataTypeMapper.toShortName(type);
				
				if(!TextUtils.isEmpty(clue)){
					
					more.setText(more.getText() + clue);
					
				}
				
				view.setOnClickListener(new MoreClickListener(this, url, context));
				
				list.addFooterView(view);
			}
		}
	}
	
	
}
