/*
 * Draws one extra header view over a ListView and keeps it in step with scrolling. onMeasure sizes
 * the header with the list's own measure specs, onLayout places it at the top, and
 * updatePinnedHeader asks the adapter which of three states applies to the current section. The
 * adapter then fills in the header with an alpha, and the header is hidden, pinned at y = 0, or
 * moved up as the next section arrives. The headerVisible flag set there decides whether
 * dispatchDraw paints the header after the rows.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private PinnedHeaderAdapter adapter;

	private View pinnedHeaderView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing until a header view is set. A state other than 0, 1 or 2 leaves headerVisible
	 * unchanged.
	 */
	public void updatePinnedHeader(int firstVisibleItem) {
		if (pinnedHeaderView != null) {

			// The adapter's count is subtracted from the list position, so position 5 with a count
			// of 1 asks about section 4.
			int section = firstVisibleItem - adapter.getPinnedHeaderCount();
			int state = adapter.getPinnedHeaderState(section);

			switch (state) {
			// header hidden
			case 0: {
				headerVisible = false;
				break;
			}

			// header pinned at the top
			case 1: {
				adapter.configurePinnedHeader(pinnedHeaderView, section, 255);
				// Skips the layout call when the header already sits at the top.
				if (pinnedHeaderView.getTop() != 0) {
					pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			}

			// header pushed up by the next section, fading out as it leaves
			case 2: {
				// Bottom edge of the first visible row, in list coordinates.
				int top = getChildAt(0).getBottom();
				int height = pinnedHeaderView.getHeight();
				int y;
				int alpha;

				// With a header height of 40 and a row bottom of 30, y = -10 and alpha = 255 * 30
				// / 40 = 191. Once the row bottom reaches 40 or more, the header rests at 0 with
				// full alpha.
				if (top < height) {
					y = top - height;
					alpha = 255 * (y + height) / height;
				} else {
					y = 0;
					alpha = 255;
				}
				adapter.configurePinnedHeader(pinnedHeaderView, section, alpha);
				if (pinnedHeaderView.getTop() != y) {
					pinnedHeaderView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
			}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after super so the header covers the rows beneath it.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (pinnedHeaderView != null) {
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// Any adapter given must implement PinnedHeaderAdapter, or this cast throws
		// ClassCastException.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;

		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}

		// Triggers onMeasure and onLayout again, so the new header gets its size and top position.
		requestLayout();
	}
}
