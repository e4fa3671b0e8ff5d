/*
 * Stand-in for the map SDK's ItemizedOverlay (the real SDK can't be had): a list of items, taken
 * from createItem by populate, each drawn as the marker standing on its point (a dot without a
 * marker). A tap picks the nearest item within two marker widths and calls onTap(index).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private static final int DOT_RADIUS = 8;
    static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable marker;
    private final ArrayList<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    public abstract int size();

    protected abstract Item createItem(int index);

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int index) {
        return items.get(index);
    }

    public void setFocus(Item item) {
        focus = item;
    }

    public Item getFocus() {
        return focus;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.toPixels(point);
        double radius = 2 * (marker == null ? 2 * DOT_RADIUS : marker.getIntrinsicWidth());
        int nearest = -1;
        for (int i = 0; i < items.size(); i++) {
            Point at = mapView.toPixels(items.get(i).getPoint());
            double distance = Math.hypot(at.x - tap.x, at.y - tap.y);
            if (distance <= radius) {
                radius = distance;
                nearest = i;
            }
        }
        return nearest >= 0 && onTap(nearest);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        for (Item item : items) {
            Point at = mapView.toPixels(item.getPoint());
            if (marker == null) {
                canvas.drawCircle(at.x, at.y, DOT_RADIUS, PAINT);
            } else {
                int w = marker.getIntrinsicWidth();
                marker.setBounds(at.x - w / 2, at.y - marker.getIntrinsicHeight(),
                        at.x + w - w / 2, at.y);
                marker.draw(canvas);
            }
        }
    }
}
