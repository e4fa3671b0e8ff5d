/*
 * Holds one saved favorite: a numeric category, title, subtitle and timestamp, plus the equality
 * used to find duplicates in the stored list.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.util.ObjectUtils;

/**
 * 用户收藏条目
 *
 */
public class FavoriteItem {
	/*
	 * 定下对应关系：
	 * 1:景点 2:酒店 3:餐饮 4:购物
	 */
	public int type;
	
	public String title = "";
	public String subtitle = "";
	
	public long timestamp;

	/**
	 * 通过DataType来设置Type属性
	 * @param dataType
	 */
	public void setType(DataType dataType) {
		// Data types other than these four leave type unchanged.
		switch (dataType) {
		case SCENE_DETAIL:
			type = 1;
			break;
			
		case RESTAURANT_DETAIL:
			type = 3;
			break;
			
		case HOTEL_DETAIL:
			type = 2;
			break;
			
		case SHOPPING_DETAIL:
			type = 4;
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Timestamp is left out, so the same place saved at another time still counts as equal,
		// which is what lets contains and remove match it.
		boolean equal = false;
		
		if (o != null && o instanceof FavoriteItem) {
			FavoriteItem item = (FavoriteItem) o;
			if (ObjectUtils.isEqualOrBothNull(this.title, item.title)
					&& ObjectUtils.isEqualOrBothNull(this.subtitle, item.subtitle)
					&& this.type == item.type) {
				equal = true;
			}
		}
		
		return equal;
	}
}
