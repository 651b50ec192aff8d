/*
 * Turns pinch gestures into zoom steps on a ZoomImageView, keeping its stored scale and its image
 * matrix in step.
 */
package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Listens to scale gestures on the given view.
 */
public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageView view;

    public ZoomGestureListener(ZoomImageView zoomImageView) {
        super();
        this.view = zoomImageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        ZoomImageView zoomImageView = this.view;
        // Example with minScale 1 and scale 2: a gesture factor of 4 asks for 8, which clampFloat
        // bounds to 6.
        float clampFloat = ArchiveUtils2.clampFloat(this.view.scale * scaleGestureDetector.getScaleFactor(), this.view.minScale, this.view.minScale * 6.0f);
        // Dividing by the old scale turns the target scale into the relative step that postScale
        // multiplies onto the matrix; in the example above that step is 3, applied around the
        // focus point.
        float factor = clampFloat / this.view.scale;
        zoomImageView.matrix.postScale(factor, factor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        zoomImageView.scale = clampFloat;
        zoomImageView.setImageMatrix(zoomImageView.matrix);
        return true;
    }
}
