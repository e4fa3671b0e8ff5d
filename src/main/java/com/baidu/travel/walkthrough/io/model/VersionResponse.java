/*
 * Keeps one shared version-check response registered with the Otto bus. It counts as successful
 * only when errno is NO_ERROR and data has a non-empty ver, title and url. getVersion offers a
 * holder to new subscribers, and postResult pushes the current data.
 */
package com.baidu.travel.walkthrough.io.model;

import android.text.TextUtils;

import com.baidu.travel.walkthrough.ui.state.VersionHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.squareup.otto.Produce;

public class VersionResponse extends Response {

	public static VersionResponse sVersion;

	public Version data;

	/**
	 * Each call replaces the shared instance and passes the new one to the bus.
	 */
	public static void init() {
		sVersion = new VersionResponse();
		BusProvider.getInstance().register(sVersion);
	}

	@Produce
	public VersionHolder getVersion() {
		if (!isSuccessful()) {
			return new VersionHolder(null);
		} else {
			return new VersionHolder(data);
		}
	}

	/**
	 * Stricter than Response. A zero errno with any of ver, title or url empty still fails, and
	 * getVersion then produces a holder with null data.
	 */
	@Override
	public boolean isSuccessful() {
		return super.isSuccessful() && data != null
				&& !TextUtils.isEmpty(data.ver) && !TextUtils.isEmpty(data.title)
				&& !TextUtils.isEmpty(data.url);
	}

	/**
	 * Posts data even when isSuccessful is false, unlike getVersion.
	 */
	public void postResult() {
		BusProvider.getInstance().post(
				new VersionHolder(data));
	}

	public static class Version {

		public String time;
		public String host;
		public String information;
		public String update_type;
		public String title;
		public String url;
		public String ver;
	}
}
