/*
 * An ImageSpan that draws its drawable aligned to the line bottom, to the baseline, or raised by
 * the text size, depending on the vertical alignment value.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class ImageSpanWithOffset extends ImageSpan {

	private int textSize;
	private int alignFactor;
	private WeakReference<Drawable> cachedDrawable;

	public ImageSpanWithOffset(Drawable b, int verticalAlignment, int textSize,
			int alignFactor) {
		super(b, verticalAlignment);
		this.textSize = textSize;
		this.alignFactor = alignFactor;
	}

	/**
	 * Holds the drawable only weakly and fetches it again from getDrawable once it has been
	 * collected.
	 */
	private Drawable loadDrawable() {
		Drawable d = null;
		if (cachedDrawable != null) {
			d = cachedDrawable.get();
		}
		if (d == null) {
			d = getDrawable();
			cachedDrawable = new WeakReference<Drawable>(d);
		}
		return d;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = loadDrawable();
		canvas.save();

		// Custom alignment example with bottom 100, text size 20 and drawable bottom 30: an
		// alignFactor above 1 gives 100 - 26 - 30 = 44, otherwise 100 - 20 - 30 = 50.
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		} else if (mVerticalAlignment == 88) {
			// Custom alignment: lift the image by the text size
			transY = (int) (bottom - textSize
					* (alignFactor > 1 ? 1.3 : 1.0 )
					- b.getBounds().bottom);
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
