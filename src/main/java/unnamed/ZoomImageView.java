package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image preview that zooms by pinch (ZoomGestureListener) or the preview's buttons and pans with
 * one finger. The fitted size is the smallest zoom; the largest is six times that.
 */
public final class ZoomImageView extends ImageView {
    public final Matrix matrix = new Matrix();
    public float scale = 1.0f;
    public float minScale = 1.0f;
    public final ScaleGestureDetector detector;
    public float lastX;
    public float lastY;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        this.detector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
    }

    /**
     * Fits the whole image centred in the view. Nothing happens before the view has a size; it
     * runs again once it gets one.
     */
    public final void refresh() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // setAdjustViewBounds switches the scale type back to FIT_CENTER, so it is set again here.
        setScaleType(ScaleType.MATRIX);
        float fit = Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        this.matrix.reset();
        this.matrix.postScale(fit, fit);
        this.matrix.postTranslate((width - drawable.getIntrinsicWidth() * fit) / 2.0f, (height - drawable.getIntrinsicHeight() * fit) / 2.0f);
        this.scale = fit;
        this.minScale = fit;
        setImageMatrix(this.matrix);
    }

    public final void reset() {
        refresh();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !this.detector.isInProgress()) {
            this.matrix.postTranslate(x - this.lastX, y - this.lastY);
            setImageMatrix(this.matrix);
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
