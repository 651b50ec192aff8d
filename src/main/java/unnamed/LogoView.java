/*
 * Custom view that draws a logo scaled to its own size, with every point placed as a fraction of
 * the width and height. It draws a shadowed rounded body in the primary color, a smaller rounded
 * block in the secondary color over its upper part, and two white strokes on top.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ellalix.securesaz.MainActivity;

public final class LogoView extends View {

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The paint is kept between draws, so onDraw resets the
     * shadow and style it changes.
     */
    public final Paint paint = new Paint(1);
    /**
     * Public so callers can recolor the logo. onDraw reads both colors on every draw, so a change
     * shows after the next invalidate.
     */
    public int primaryColor = -15242241;
    public int secondaryColor = -14497864;

    public LogoView(MainActivity mainActivity) {
        super(mainActivity, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radii, shadow and stroke width scale with density, so 14 dp corners become 42 px at
        // density 3.
        float f = getResources().getDisplayMetrics().density;
        this.paint.setShadowLayer(13.0f * f, 0.0f, 7.0f * f, Color.argb(75, 0, 0, 0));
        // Layer type 1 is LAYER_TYPE_SOFTWARE, which setShadowLayer needs to draw shadows under
        // shapes.
        setLayerType(1, this.paint);
        this.paint.setColor(Color.argb(245, Color.red(this.primaryColor), Color.green(this.primaryColor), Color.blue(this.primaryColor)));
        canvas.drawRoundRect(((float) getWidth()) * 0.12f, ((float) getHeight()) * 0.28f, ((float) getWidth()) * 0.88f, ((float) getHeight()) * 0.84f, 14.0f * f, 14.0f * f, this.paint);
        // The shadow is cleared so that only the first shape casts one.
        this.paint.clearShadowLayer();
        this.paint.setColor(Color.argb(230, Color.red(this.secondaryColor), Color.green(this.secondaryColor), Color.blue(this.secondaryColor)));
        canvas.drawRoundRect(((float) getWidth()) * 0.22f, ((float) getHeight()) * 0.16f, ((float) getWidth()) * 0.78f, ((float) getHeight()) * 0.42f, 12.0f * f, 12.0f * f, this.paint);
        this.paint.setColor(-1);
        this.paint.setStrokeWidth(3.0f * f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Plus sign over the shapes
        canvas.drawLine(((float) getWidth()) * 0.5f, ((float) getHeight()) * 0.42f, ((float) getWidth()) * 0.5f, ((float) getHeight()) * 0.7f, this.paint);
        canvas.drawLine(((float) getWidth()) * 0.42f, ((float) getHeight()) * 0.57f, ((float) getWidth()) * 0.58f, ((float) getHeight()) * 0.57f, this.paint);
        // The style is reset to FILL so the next onDraw starts by filling shapes again.
        this.paint.setStyle(Paint.Style.FILL);
    }
}
