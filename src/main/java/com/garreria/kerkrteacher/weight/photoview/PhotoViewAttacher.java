/*
 * Keeps two matrices: a base matrix taken from the view when attached, and a zoom matrix that
 * gestures change. After each change it shows their product. Every touch goes to a tap detector,
 * and also to a pinch detector while zoom is allowed. Both lead either to zoomTo or to a pan,
 * which edit the zoom matrix and then call apply. The scale checked against the limits is the zoom
 * matrix's x scale alone, not the base's.
 */
package com.garreria.kerkrteacher.weight.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: two fingers zoom between 1x and 3x about their midpoint, one finger
 * moves a zoomed image, a double tap zooms in to 2x or back to 1x, and a single tap goes to the
 * view tap listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * Set once in the constructor and never changed after; every matrix the view shows starts from
     * it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Starts as identity, which is 1x with no pan, and is reset to identity when zoom is turned
     * off.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomable = true;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Copied before the scale type switches to MATRIX, so the base is the matrix the view held
        // under its earlier scale type.
        baseMatrix.set(imageView.getImageMatrix());
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(baseMatrix);
        // Takes the view's single touch listener slot, so any listener set there before no longer
        // hears touches.
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(imageView.getContext(), new TapListener());
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off drops any zoom and pan at once and shows the base alone; turning it
            // on changes nothing shown.
            zoomMatrix.reset();
            apply();
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Scaling and panning never skew or rotate the zoom matrix, so its x scale is the zoom
        // level: 1 at identity, 2 after a double tap from rest.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An empty view lets touches through to what lies under it.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The tap detector sees every event even when zoom is off, so single taps still reach the
        // listener.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (zoomable) {
            handled |= scaleDetector.onTouchEvent(event);
        }
        // Claiming ACTION_DOWN makes the view receive the rest of the gesture; without it no later
        // move, pinch or second tap would arrive.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamps the target scale to the limits, then turns it into a factor relative to the
        // current scale. Example: at 2.5x a pinch factor of 1.5 asks for 3.75x, which is clamped
        // to 3x, so the factor is 3 / 2.5 = 1.2.
        float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scale)) / getScale();
        // postScale about the focus keeps that point fixed on screen, because the zoom acts in
        // view coordinates after the base.
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private void apply() {
        // Works on a copy so the stored base matrix is never changed by the concat.
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies the zoom after the base, so focus points and pan distances are in
        // view pixels, not image pixels.
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is the change since its last event, so each call zooms a small
            // step relative to the current scale.
            zoomTo(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Fires only after the double-tap timeout has passed, so a double tap does not also count
         * as a view tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (viewTapListener != null) {
                viewTapListener.onViewTap(imageView, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (zoomable) {
                // Below 2x the ratio lifts the scale to exactly 2x; otherwise it goes back to 1x.
                // Example: at 1x the ratio is 2; at 2.5x it is 1 / 2.5 = 0.4, which ends at 1x.
                zoomTo(getScale() < 2f ? 2f / getScale() : MIN_SCALE / getScale(), e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning needs a zoom above 1x and waits while a pinch runs, so the shift of the
            // fingers' midpoint does not also drag the image.
            if (!zoomable || getScale() <= MIN_SCALE || scaleDetector.isInProgress()) {
                return false;
            }
            // The distances are the previous position minus the current one, so they are negated
            // to move the image with the finger.
            zoomMatrix.postTranslate(-distanceX, -distanceY);
            apply();
            return true;
        }
    }

    /**
     * A tap anywhere on the view, at view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * A tap on the photo itself, at fractions of its width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * The photo's displayed rectangle and scale as they change.
     */
    public interface OnMatrixListener {
        void onMatrixChanged(RectF rect);

        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }
}
