/*
 * Gives each stroke its own anti-aliased Paint, drawing outlines with rounded ends and corners.
 * Subclasses keep the points and draw them with it.
 */
package com.garreria.kerkrteacher.weight.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One stroke on a doodle view. A subclass is registered with DoodleManager for each DoodleType;
 * the view makes a new one for every stroke, drawn here or received from the other side. Points
 * are in view pixels.
 */
public abstract class DoodlePaint {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DoodlePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(float size) {
        // The width is in pixels, the same units as the points.
        paint.setStrokeWidth(size);
    }

    public abstract void addPoint(float x, float y);

    public abstract void draw(Canvas canvas);
}
