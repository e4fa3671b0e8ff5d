package com.baidu.travel.walkthrough.receiver;

import android.app.Activity;

/**
 * Ties app-wide receivers to the resumed activity. Every receiver of this version is registered
 * by the screen that owns it, so there is nothing left to attach here.
 */
public class ReceiverRegistrar {

    /**
     * Empty: callers may call it on every resume without effect.
     */
    public static void register(Activity activity) {
    }

    /**
     * Also empty, so it needs no matching register call.
     */
    public static void unregister(Activity activity) {
    }
}
