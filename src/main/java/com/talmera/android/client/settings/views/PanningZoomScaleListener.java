/*
 * Applies pinch gestures to a PanningZoomView by scaling the view's shared matrix. When a pinch
 * ends below the view's minimum scale, it builds and starts the view's reset animation. While that
 * animation runs, scale events change nothing.
 */
package com.talmera.android.client.settings.views;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

class PanningZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final PanningZoomView view;

    PanningZoomScaleListener(PanningZoomView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (view.runningAnimator == null) {
            float sf = detector.getScaleFactor();
            float oldZoomScale = view.zoomScale;

            // zoomScale is the running product of the factors. For example, zoomScale 10, maxScale
            // 12 and factor 1.5 give 15, which is clamped to 12, so the factor actually applied
            // becomes 12 / 10 = 1.2.
            view.zoomScale *= sf;

            // Don't let the object get too large.
            if (view.zoomScale > view.maxScale) {
                view.zoomScale = view.maxScale;
                sf = view.zoomScale / oldZoomScale;
            }

            // If the scaled image fits inside the view in either dimension, it is scaled about the
            // view centre so it stays centred. Otherwise it is scaled about the fingers' focus
            // point.
            if (view.contentWidth * view.zoomScale <= view.viewWidth || view.contentHeight *
                    view.zoomScale <= view.viewHeight) {
                view.matrix.postScale(sf, sf, view.viewWidth / 2, view.viewHeight / 2);
            } else {
                view.matrix.postScale(sf, sf, detector.getFocusX(), detector.getFocusY());
            }

            view.invalidate();
        }

        // Returning true tells the detector the event was used, so each later factor is the change
        // since this event.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Below minScale the image no longer covers the crop region, so it is animated back.
        view.matrix.getValues(view.matrixValues);
        if (view.matrixValues[Matrix.MSCALE_X] < view.minScale) {
            view.buildResetAnimation();
            view.runningAnimator.start();
        }
    }

}
