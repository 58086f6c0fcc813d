/*
 * Shows the bitmap through an image matrix that scales it by a fit-to-view base scale times
 * currentZoom and then shifts it by (transX, transY). Pinches reach zoomAbout through the
 * ScaleGestureDetector, and one-finger moves add the finger's travel to the shift. Each change
 * goes through moved(), which re-clamps and applies the matrix in fitMatrix and then tells the
 * listener. fitMatrix also runs on a new bitmap and on a size change, but it waits until there is
 * both a drawable and a non-zero size.
 */
package com.normerix.cografyaharitalari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms, between the fitted image (zoom 1) and the max zoom, and that a
 * drag pans while zoomed, kept within the image's edges.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener touchImageViewListener;
    /**
     * A multiplier on top of baseScale(): 1 is the whole image fitted to the view, and zoomAbout
     * keeps it within [1, maxZoom].
     */
    private float currentZoom = 1;
    private float maxZoom = 3;
    // The image's top left corner, in view pixels.
    private float transX, transY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAbout(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * The current zoom is not re-clamped here; the new limit applies from the next zoom step.
     */
    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public boolean isZoomed() {
        return currentZoom != 1;
    }

    public void setZoom(float zoom) {
        zoomAbout(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    /**
     * The point of the image at the view's centre, as fractions of the image's width and height.
     */
    public PointF getScrollPosition() {
        // Needs a drawable, as imageWidth() reads it. Example: view width 1000, image 2000 px wide
        // at the current zoom, transX -500 gives (500 + 500) / 2000 = 0.5.
        return new PointF((getWidth() / 2f - transX) / imageWidth(), (getHeight() / 2f - transY) / imageHeight());
    }

    /**
     * The part of the image now shown, as fractions of the image's width and height.
     */
    public RectF getZoomedRect() {
        float w = imageWidth(), h = imageHeight();
        // Clamped to [0, 1] because a centred image smaller than the view has a positive trans.
        // Example: view 1000, image 800, transX 100 gives left max(0, -0.125) = 0 and right min(1,
        // 1.125) = 1.
        return new RectF(Math.max(0, -transX / w), Math.max(0, -transY / h),
                Math.min(1, (getWidth() - transX) / w), Math.min(1, (getHeight() - transY) / h));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed and unshifted, so the last image's zoom does not carry
        // over.
        currentZoom = 1;
        transX = transY = 0;
        fitMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // baseScale() depends on the view's size, so the matrix is rebuilt.
        fitMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including those the switch below ignores, so it can track
        // both fingers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Goes on from the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch, so the two gestures don't both move the
                // image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    transX += event.getX() - last.x;
                    transY += event.getY() - last.y;
                    last.set(event.getX(), event.getY());
                    moved();
                }
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private void zoomAbout(float zoom, float focusX, float focusY) {
        // Example: maxZoom 3, currentZoom 1, focusX 500, transX 0, and a request for 4 is clamped
        // to 3. The factor is 3, so transX = 500 - 500 * 3 = -1000, and the image point under the
        // focus stays put.
        zoom = Math.max(1, Math.min(maxZoom, zoom));
        float factor = zoom / currentZoom;
        transX = focusX - (focusX - transX) * factor;
        transY = focusY - (focusY - transY) * factor;
        currentZoom = zoom;
        moved();
    }

    private void moved() {
        // zoomAbout has already stored the zoom and shift; with no drawable, neither the matrix
        // nor the listener is updated.
        if (getDrawable() == null)
            return;
        fitMatrix();
        if (touchImageViewListener != null)
            touchImageViewListener.onMove();
    }

    /**
     * The smaller ratio makes the whole image fit. Example: view 1000x500 and image 2000x500 give
     * min(0.5, 1) = 0.5.
     */
    private float baseScale() {
        Drawable d = getDrawable();
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private float imageWidth() {
        return getDrawable().getIntrinsicWidth() * baseScale() * currentZoom;
    }

    private float imageHeight() {
        return getDrawable().getIntrinsicHeight() * baseScale() * currentZoom;
    }

    // Keeps the image within its edges, or centred on an axis where it is smaller than the view,
    // and applies the zoom and position.
    private void fitMatrix() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0)
            return;
        float scale = baseScale() * currentZoom;
        transX = keepWithin(transX, getWidth(), getDrawable().getIntrinsicWidth() * scale);
        transY = keepWithin(transY, getHeight(), getDrawable().getIntrinsicHeight() * scale);
        // The translation is applied after the scale, so transX and transY are in view pixels.
        matrix.setScale(scale, scale);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
    }

    /**
     * Example: view 1000 and image 1500 allow trans in [-500, 0], so 100 becomes 0 and -700
     * becomes -500. An image of 800 is centred at 100.
     */
    private static float keepWithin(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize)
            return (viewSize - imageSize) / 2;
        return Math.max(viewSize - imageSize, Math.min(0, trans));
    }
}
