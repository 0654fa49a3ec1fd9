/*
 * Builds one Path as the points arrive and draws it with the stroke's paint.
 */
package com.garreria.kerkrteacher.weight.doodle.paint;

import android.graphics.Canvas;
import android.graphics.Path;

import com.garreria.kerkrteacher.weight.doodle.DoodlePaint;

/**
 * A free-hand line through the points in the order they came.
 */
public class PathPaint extends DoodlePaint {
    private final Path path = new Path();
    private boolean empty = true;

    @Override
    public void addPoint(float x, float y) {
        // The first point only moves the pen, and each later point adds a straight segment, so
        // three points give two segments.
        if (empty) {
            path.moveTo(x, y);
            empty = false;
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
