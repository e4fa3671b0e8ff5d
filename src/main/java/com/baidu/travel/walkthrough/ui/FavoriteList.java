/*
 * Gson-serialized wrapper around the favorites list, newest entry first.
 */
package com.baidu.travel.walkthrough.ui;

import java.util.LinkedList;

/**
 * 本地保存的用户收藏列表
 *
 */
class FavoriteList {
	public LinkedList<FavoriteItem> items = new LinkedList<FavoriteItem>();
}
