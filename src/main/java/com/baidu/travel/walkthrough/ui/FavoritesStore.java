/*
 * Persists the user's favorites as one JSON string in private SharedPreferences and answers
 * queries and edits against it. Every public method reloads from storage first and overwrites the
 * favorites field, so that field holds only the latest snapshot. Edits follow load, change, then
 * save with a synchronous commit, and report whether the commit succeeded.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.util.AnalyticsHelper;

import java.util.LinkedList;

public class FavoritesStore {
	private Context context;
	private FavoriteList favorites;
	
	public FavoritesStore(Context context) {
		this.context = context;
	}
	
	/**
	 * 读取本地存储的收藏列表，若不存在返回null
	 * @return
	 */
	private FavoriteList loadFavorites() {
		SharedPreferences sp = context.getSharedPreferences(
				"favorites", Context.MODE_PRIVATE);
		String favoritesAsJson = sp.getString(
				"list", "");
		
		FavoriteList list = null;
		// An absent or empty stored string yields null rather than an empty list, which callers
		// see as nothing ever saved.
		if (!TextUtils.isEmpty(favoritesAsJson)) {
			list = new com.google.gson.Gson().fromJson(favoritesAsJson, FavoriteList.class);
		}
		
		return list;
	}
	
	/**
	 * 保存收藏到本地
	 * @param list
	 * @return
	 */
	private boolean saveFavorites(FavoriteList list) {
		boolean success = false;
		
		if (list != null) {
			String jsonString = new com.google.gson.Gson().toJson(list);
			
			SharedPreferences sp = context.getSharedPreferences(
					"favorites", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("list", jsonString);
			
			// commit writes synchronously and returns false if the write fails, and that becomes
			// the result of add and remove.
			success = editor.commit();
		}
		
		return success;
	}
	
	/**
	 * 获取收藏列表
	 * @param type 0返回全部  其他返回指定类型
	 * @return null若没有收藏过任何
	 */
	public LinkedList<FavoriteItem> getFavoritesByType(int type) {
		favorites = loadFavorites();
		LinkedList<FavoriteItem> resultList = null;
		
		if (favorites == null) {
			resultList = null;
			
		} else {
			if (type == 0) {
				// Type 0 returns a shallow copy of every entry, including any null ones the filter
				// branch below would skip.
				resultList = (LinkedList<FavoriteItem>) favorites.items.clone();
			
			} else {
				resultList = new LinkedList<FavoriteItem>();
				
				for (int i=0; i<favorites.items.size(); i++) {
					if (favorites.items.get(i) != null) {
						if (favorites.items.get(i).type == type) {
							resultList.add(favorites.items.get(i));
						}
					}
				}
			}
		}
		
		return resultList;
	}
	
	/**
	 * 获取当前是否为收藏内容
	 * @param item
	 * @return
	 */
	public boolean isFavorite(FavoriteItem item) {
		favorites = loadFavorites();
		
		if (favorites == null) {
			return false;
		}
		
		// Matching uses FavoriteItem.equals, so title, subtitle and type must agree while
		// timestamp doesn't matter.
		return favorites.items.contains(item);
	}
	
	/**
	 * 收藏
	 * @param item
	 * @return
	 */
	public boolean addFavorite(FavoriteItem item) {
		boolean addSuccess = false;
		
		if (item == null) {
			return false;
		}
		
		favorites = loadFavorites();
		if (favorites == null) {
			favorites = new FavoriteList();
		}
		
		// A duplicate returns false without logging or saving; for a new item the analytics events
		// fire before the save, so they count even if commit fails.
		if (!favorites.items.contains(item)) {
			AnalyticsHelper.onEvent(context, "favorites", "收藏数");
			switch (item.type) {
			case 1:
				AnalyticsHelper.onEvent(context, "scene_detail", "收藏次数");
				break;
			case 2:
				AnalyticsHelper.onEvent(context, "hotel_detail", "收藏次数");
				break;
			case 3:
				AnalyticsHelper.onEvent(context, "restaurant_detail", "收藏次数");
				break;
			case 4:
				AnalyticsHelper.onEvent(context, "market_detail", "收藏次数");
				break;
			default:
				break;
			}
			
			// addFirst keeps the newest favorite at the head, the order the type-0 copy returns.
			favorites.items.addFirst(item);
			addSuccess = saveFavorites(favorites);
		}
		
		return addSuccess;
	}
	
	/**
	 * 取消收藏
	 * @param item
	 * @return
	 */
	public boolean removeFavorite(FavoriteItem item) {
		boolean removeSuccess = false;
		
		if (item == null) {
			return false;
		}
		
		favorites = loadFavorites();
		if (favorites == null) {
			return false;
		}
		
		if (favorites.items.contains(item)) {
			// remove drops only the first equal entry.
			if (favorites.items.remove(item)) {
				removeSuccess = saveFavorites(favorites);
			}
		}
		
		return removeSuccess;
	}
}
