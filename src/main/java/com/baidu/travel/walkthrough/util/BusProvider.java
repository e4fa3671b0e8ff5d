package com.baidu.travel.walkthrough.util;

import com.squareup.otto.Bus;

/**
 * One shared event bus, created when the class loads, for the whole process.
 */
public class BusProvider {
	/**
	 * Otto's default Bus enforces the main thread, so register, unregister and post only from
	 * there.
	 */
	private static final Bus bus = new Bus();

	public static Bus getInstance() {
		return bus;
	}
}
