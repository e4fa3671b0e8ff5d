/*
 * Stand-in for the map SDK's MapView (the real SDK can't be had): draws no map tiles, only a plain
 * background, its overlays and its child views. A linear projection puts the map centre in the
 * middle of the view at 256 * 2^zoom pixels per 360 degrees; children with a MapView.LayoutParams
 * point sit at that point by their alignment; a tap asks the overlays, top one first.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 18;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 12;
    boolean builtInZoomControls;
    boolean drawOverlayWhenZooming;
    private final int touchSlop;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(0xFFF2EFE9);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setDrawOverlayWhenZooming(boolean on) {
        drawOverlayWhenZooming = on;
    }

    void moveTo(GeoPoint point) {
        center = point;
        requestLayout();
        invalidate();
    }

    int zoomTo(int level) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        requestLayout();
        invalidate();
        return zoomLevel;
    }

    private double pixelsPerE6() {
        return Math.scalb(256.0, zoomLevel) / 360E6;
    }

    Point toPixels(GeoPoint point) {
        double scale = pixelsPerE6();
        return new Point(
                (int) Math.round(getWidth() / 2.0
                        + (point.getLongitudeE6() - center.getLongitudeE6()) * scale),
                (int) Math.round(getHeight() / 2.0
                        - (point.getLatitudeE6() - center.getLatitudeE6()) * scale));
    }

    GeoPoint fromPixels(int x, int y) {
        double scale = pixelsPerE6();
        return new GeoPoint(
                (int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / scale),
                (int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /** A child without a point sits at the top left corner. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Rect frame = new Rect(0, 0, w, h);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
                Point at = toPixels(((LayoutParams) params).point);
                Gravity.apply(((LayoutParams) params).alignment, w, h,
                        new Rect(at.x, at.y, at.x, at.y), frame);
            }
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    /** A tap (up near its down) goes to the overlays, last added first, until one takes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
            GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    /** Places a child at a map point; alignment takes Gravity values. */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public static final int CENTER = Gravity.CENTER;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
