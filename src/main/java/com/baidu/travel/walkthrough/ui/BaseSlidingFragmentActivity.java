/*
 * Base for activities with a sliding menu. onCreate puts a MenuFragment into the behind view, sets
 * up the menu and creates an image loader. Receivers are registered through ReceiverManager only
 * between onResume and onPause, and the loader is stopped in onStop.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.receiver.ReceiverManager;
import com.baidu.travel.walkthrough.util.image.AsyncImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseSlidingFragmentActivity extends SlidingFragmentActivity {

	protected MenuFragment menuFragment;

	protected AsyncImageLoader imageLoader;

	public final AsyncImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// put the menu fragment into the behind view
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		menuFragment = new MenuFragment();
		// The behind view must already be set, because the fragment replaces the contents of
		// R.id.menu_frame inside it.
		ft.replace(R.id.menu_frame, menuFragment).commit();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.c(1);
		// menu shadow
		sm.i(R.dimen.shadow_width);
		sm.h(R.drawable.bj_shadow);
		sm.e(R.dimen.slidingmenu_offset);
		sm.b(0.35f);
		sm.g(2);

		// The loader is created last, so getImageLoader returns null until onCreate has run.
		imageLoader = new AsyncImageLoader(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReceiverManager.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReceiverManager.register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (imageLoader != null) {
			imageLoader.stop();
		}
	}

}
