/*
 * A ScrollView that won't intercept gestures whose summed movement is more horizontal than
 * vertical, so horizontally scrolling children keep them. It also forwards scroll changes to an
 * optional listener.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDy;
	private float totalDx;
	
	private OnScrollChangedListener scrollListener = null;

	public VerticalScrollView(Context context) {
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The totals restart with each gesture.
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();

			// Absolute steps are summed, so back-and-forth movement counts: moves of 5 right and 5
			// left against 3 down give 10 over 3, and the child keeps the gesture.
			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;

			// Leave mostly horizontal gestures to the children
			if (totalDx > totalDy) {
				return false;
			}
		default:
			break;
		}

		// Moves that are mostly vertical, and all other actions, go to the standard ScrollView
		// logic.
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null)
		{
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		scrollListener = listener;
	}

}
