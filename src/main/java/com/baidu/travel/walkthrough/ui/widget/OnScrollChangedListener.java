/*
 * Callback that receives a scroll view's new horizontal and vertical offsets along with the
 * previous ones.
 */
package com.baidu.travel.walkthrough.ui.widget;

public interface OnScrollChangedListener
{
		public void onScrollChanged(int l, int t, int oldl, int oldt);
}
