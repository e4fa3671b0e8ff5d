/*
 * Keeps one shared app list that is registered with the Otto bus. init loads it from default
 * SharedPreferences as Gson JSON, or creates an empty one, so init must run before
 * sAppListResponse is read. A later response is compared with checkUpdateState and taken over with
 * copyList. The @Produce method gives new subscribers the current list, and postResult pushes it
 * to existing ones.
 */
package com.baidu.travel.walkthrough.io.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ui.state.AppListHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.ObjectUtils;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.List;

public class AppListResponse extends Response {

	public static AppListResponse sAppListResponse;

	public static final String KEY_APP_LIST = "app_list";

	public AppListData data;

	public AppListResponse() {
		data = new AppListData();
	}

	public static void init(Context context) {
		sAppListResponse = getListResponseFromSp(context);
		if (sAppListResponse == null) {
			sAppListResponse = new AppListResponse();
		}
		// The stored or fresh instance is passed to the bus before any network result arrives.
		BusProvider.getInstance().register(sAppListResponse);
	}

	/**
	 * Null stored content gives null from Gson, and JSON that fails to parse gives null through
	 * the catch. In both cases init falls back to a fresh, unsuccessful instance.
	 */
	public static AppListResponse getListResponseFromSp(Context context) {
		String content = PreferenceManager.getDefaultSharedPreferences(context).getString(
				KEY_APP_LIST, null);
		AppListResponse response = null;
		try {
			response = new Gson().fromJson(content, AppListResponse.class);
		} catch (JsonSyntaxException e) {
			// Unreadable stored content leaves the result null
		}
		return response;
	}

	/**
	 * The response is written as one JSON string under KEY_APP_LIST and replaces any earlier
	 * value. commit writes synchronously before returning.
	 */
	public static void saveListResponseToSp(Context context, Response response) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String content = new Gson().toJson(response, AppListResponse.class);
		sp.edit().putString(KEY_APP_LIST, content).commit();
	}

	/**
	 * Marks this instance's items against cur. When cur is null or failed, every item is marked
	 * new and true is returned, even for an empty list. Otherwise only items missing from cur are
	 * marked, matched by app_name and android through AppItem.equals. Example: this list holds A
	 * and B and cur holds A, so only B is marked and true is returned. hasUpdate is only set here,
	 * never cleared.
	 */
	public boolean checkUpdateState(AppListResponse cur) {
		if (cur == null || !cur.isSuccessful()) {
			for (AppItem item : data.items) {
				item.isNew = true;
				data.hasUpdate = true;
			}
			return true;
		} else {
			for (AppItem item : data.items) {
				if (!cur.data.items.contains(item)) {
					item.isNew = true;
					data.hasUpdate = true;
				}
			}
		}
		return data.hasUpdate;
	}

	/**
	 * A null or failed response leaves this instance unchanged. Otherwise errno, msg and the data
	 * object itself are taken over, and a missing data or item list is replaced with an empty one
	 * so later loops over items need no null checks.
	 */
	public void copyList(AppListResponse response) {
		if (response == null || !response.isSuccessful()) {
			return;
		}
		errno = response.errno;
		msg = response.msg;
		data = response.data;
		if (data == null) {
			data = new AppListData();
		}
		if (data.items == null) {
			data.items = new ArrayList<AppListResponse.AppItem>();
		}
	}

	/**
	 * Otto calls this when a subscriber registers, so a late subscriber gets the current list at
	 * once. When errno is not NO_ERROR, the holder carries null data.
	 */
	@Produce
	public AppListHolder getAppList() {
		if (!isSuccessful()) {
			return new AppListHolder(null);
		} else {
			return new AppListHolder(data);
		}
	}

	/**
	 * Posts data whether or not errno marks success, unlike getAppList.
	 */
	public void postResult() {
		BusProvider.getInstance().post(new AppListHolder(data));
	}

	public static final class AppListData {
		public boolean hasUpdate;
		public List<AppItem> items;
	}

	/**
	 * Equality uses only app_name and android, so isNew and the other fields are ignored.
	 * checkUpdateState's contains depends on this, and hashCode sums the same two fields' hashes
	 * to stay consistent with equals.
	 */
	public static final class AppItem {
		public String app_id;
		public String app_name;
		public String icon_url;
		public String android;
		public String extra;
		public boolean isNew;

		@Override
		public boolean equals(Object o) {
			if (o instanceof AppItem) {
				return ObjectUtils.isEqual(app_name, ((AppItem) o).app_name)
						&& ObjectUtils.isEqual(android, ((AppItem) o).android);
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return ObjectUtils.hashOf(app_name) + ObjectUtils.hashOf(android);
		}
	}
}
