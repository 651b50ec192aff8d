/*
 * Draws one of a set of line icons, chosen by the ordinal of the icon field, with antialiased
 * paints in the current color. onDraw centers a square as large as the view's smaller side, then
 * places a drawing box from 16% to 84% of that square. Every shape is positioned by fractions of
 * that box, so icons scale with the view. Outlines use strokePaint with round caps and joins,
 * while dots use fillPaint, and both paints take the color on each draw. The setters store a value
 * and call invalidate, so the next onDraw picks it up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class IconView extends View {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. Style, cap and join are set once in the constructor, while
     * color and width are reset on every draw.
     */
    public final Paint strokePaint = new Paint(1);
    public final Paint fillPaint = new Paint(1);
    /**
     * Drawing box reused across frames and rewritten at the start of each onDraw.
     */
    public final RectF bounds = new RectF();
    /**
     * Its ordinal picks the switch case in onDraw, and several ordinals share one shape.
     */
    public IconType icon;
    /**
     * ARGB color applied to both paints at draw time.
     */
    public int color;
    /**
     * Stroke width in dp, turned into pixels with the display density on every draw.
     */
    public float strokeDp;

    /**
     * Defaults are the FILE icon, the built-in color and a 1.8 dp stroke. A null AttributeSet is
     * passed, so no XML attributes are read here.
     */
    public IconView(Context context) {
        super(context, null);
        this.icon = IconType.FILE;
        this.color = -15260868;
        this.strokeDp = 1.8f;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    public final int getColor() {
        return this.color;
    }

    public final IconType getIcon() {
        return this.icon;
    }

    public final float getStrokeDp() {
        return this.strokeDp;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centering example: for a 100×60 view, min is 60, offsetX is 20 and offsetY is 0, so the
        // square sits in the middle horizontally.
        float min = Math.min(getWidth(), getHeight());
        float offsetX = (getWidth() - min) / 2.0f;
        float offsetY = (getHeight() - min) / 2.0f;
        // save pairs with restore at the end, so the translate does not carry over to later
        // drawing on this canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        this.strokePaint.setColor(this.color);
        // Converts dp to pixels on each frame, for example 1.8 dp at density 2.0 gives 3.6 px.
        this.strokePaint.setStrokeWidth(this.strokeDp * getResources().getDisplayMetrics().density);
        this.fillPaint.setColor(this.color);
        // The box spans 16%–84% of the square. With min 60 that is 9.6 to 50.4, a width of 40.8.
        // The margin keeps the half of a stroke that lies outside an edge-hugging outline inside
        // the square.
        this.bounds.set(0.16f * min, 0.16f * min, min * 0.84f, min * 0.84f);
        float boxWidth = this.bounds.width();
        float boxHeight = this.bounds.height();
        float centerX = this.bounds.centerX();
        float centerY = this.bounds.centerY();
        // Dispatches on the ordinal rather than the enum constant, so reordering IconType changes
        // which shape each constant gets. Grouped cases share one drawing.
        switch (this.icon.ordinal()) {
            case 0:
                // Two lines run from the left and right middle up to the top center. A separate
                // open subpath then starts 14% in from each side and 4% above center, and runs
                // down to the bottom and across.
                Path house = new Path();
                house.moveTo(this.bounds.left, centerY);
                house.lineTo(centerX, this.bounds.top);
                house.lineTo(this.bounds.right, centerY);
                house.moveTo(this.bounds.left + (boxWidth * 0.14f), centerY - (boxHeight * 0.04f));
                house.lineTo(this.bounds.left + (boxWidth * 0.14f), this.bounds.bottom);
                house.lineTo(this.bounds.right - (boxWidth * 0.14f), this.bounds.bottom);
                house.lineTo(this.bounds.right - (boxWidth * 0.14f), centerY - (boxHeight * 0.04f));
                canvas.drawPath(house, this.strokePaint);
                break;
            case 1:
            case 18:
                // Closed outline with a tab. The top edge at 22% height runs to 34% width, slopes
                // to 44% width at 36% height, and then the body runs across, down and back.
                Path folder = new Path();
                folder.moveTo(this.bounds.left, this.bounds.top + (boxHeight * 0.22f));
                folder.lineTo(this.bounds.left + (boxWidth * 0.34f), this.bounds.top + (boxHeight * 0.22f));
                folder.lineTo(this.bounds.left + (boxWidth * 0.44f), this.bounds.top + (boxHeight * 0.36f));
                folder.lineTo(this.bounds.right, this.bounds.top + (boxHeight * 0.36f));
                folder.lineTo(this.bounds.right, this.bounds.bottom);
                folder.lineTo(this.bounds.left, this.bounds.bottom);
                folder.close();
                canvas.drawPath(folder, this.strokePaint);
                break;
            case 2:
            case 35:
                // Outline with its top-right corner cut diagonally, 26% of width by 27% of height.
                // The second subpath draws the fold of that corner, and two horizontal lines
                // follow, the lower one shorter.
                Path document = new Path();
                document.moveTo(this.bounds.left + (boxWidth * 0.16f), this.bounds.top);
                document.lineTo(this.bounds.right - (boxWidth * 0.26f), this.bounds.top);
                document.lineTo(this.bounds.right, this.bounds.top + (boxHeight * 0.27f));
                document.lineTo(this.bounds.right, this.bounds.bottom);
                document.lineTo(this.bounds.left + (boxWidth * 0.16f), this.bounds.bottom);
                document.close();
                document.moveTo(this.bounds.right - (boxWidth * 0.26f), this.bounds.top);
                document.lineTo(this.bounds.right - (boxWidth * 0.26f), this.bounds.top + (boxHeight * 0.27f));
                document.lineTo(this.bounds.right, this.bounds.top + (boxHeight * 0.27f));
                canvas.drawPath(document, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.3f), centerY, this.bounds.right - (boxWidth * 0.16f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.3f), centerY + (boxHeight * 0.18f), this.bounds.right - (boxWidth * 0.28f), centerY + (boxHeight * 0.18f), this.strokePaint);
                break;
            case 3:
            case 11:
            case 12:
                // Rounded box with a divider at 27% height, a vertical center line and a short
                // crossbar at center. The 12% corner radius is reused as the half-spread of the
                // arrowhead below.
                float corner = boxWidth * 0.12f;
                canvas.drawRoundRect(this.bounds, corner, corner, this.strokePaint);
                canvas.drawLine(this.bounds.left, this.bounds.top + (boxHeight * 0.27f), this.bounds.right, this.bounds.top + (boxHeight * 0.27f), this.strokePaint);
                canvas.drawLine(centerX, this.bounds.top + (boxHeight * 0.08f), centerX, this.bounds.bottom - (boxHeight * 0.18f), this.strokePaint);
                canvas.drawLine(centerX - (boxWidth * 0.09f), centerY, centerX + (boxWidth * 0.09f), centerY, this.strokePaint);
                // Only UNPACK among these ordinals adds two lines from the lower end of the
                // vertical line, up and outward, forming a downward arrowhead. Both branches then
                // break the same way.
                if (this.icon == IconType.UNPACK) {
                    canvas.drawLine(centerX, this.bounds.bottom - (boxHeight * 0.18f), centerX - corner, this.bounds.bottom - (boxHeight * 0.32f), this.strokePaint);
                    canvas.drawLine(centerX, this.bounds.bottom - (boxHeight * 0.18f), centerX + corner, this.bounds.bottom - (boxHeight * 0.32f), this.strokePaint);
                    break;
                }
                break;
            case 4:
                // Three rows at 18%, 49% and 80% of height. Each row has a filled dot near the
                // left edge and a line from 22% of width to the right edge.
                for (int row = 0; row < 3; row++) {
                    float rowFraction = (row * 0.31f) + 0.18f;
                    canvas.drawCircle(this.bounds.left + (boxWidth * 0.08f), this.bounds.top + (boxHeight * rowFraction), boxWidth * 0.035f, this.fillPaint);
                    canvas.drawLine(this.bounds.left + (boxWidth * 0.22f), this.bounds.top + (boxHeight * rowFraction), this.bounds.right, this.bounds.top + (boxHeight * rowFraction), this.strokePaint);
                }
                break;
            case 5:
                canvas.drawCircle(centerX, centerY, boxWidth * 0.18f, this.strokePaint);
                // Eight rays every 45°, starting at 0° (pointing right), each running from 31% to
                // 43% of box size out from center, outside the 18% circle. With a width of 40.8, a
                // ray spans about 12.6 to 17.5 px. Cos is scaled by width and sin by height, which
                // are equal because the box is square.
                for (int ray = 0; ray < 8; ray++) {
                    double angle = Math.toRadians(ray * 45);
                    canvas.drawLine(((float) Math.cos(angle)) * boxWidth * 0.31f + centerX, ((float) Math.sin(angle)) * boxHeight * 0.31f + centerY, ((float) Math.cos(angle)) * boxWidth * 0.43f + centerX, ((float) Math.sin(angle)) * boxHeight * 0.43f + centerY, this.strokePaint);
                }
                break;
            case 6:
                // Circle shifted up and left of center, with a line from just beyond it to the
                // bottom-right corner.
                canvas.drawCircle(centerX - (boxWidth * 0.08f), centerY - (boxHeight * 0.08f), boxWidth * 0.28f, this.strokePaint);
                canvas.drawLine(centerX + (boxWidth * 0.12f), centerY + (boxHeight * 0.12f), this.bounds.right, this.bounds.bottom, this.strokePaint);
                break;
            case 7:
                // Closed six-point outline: a full-width top narrows to a stem 20% wide below
                // center. The stem's left side stops 10% above the bottom, so its base slants.
                Path funnel = new Path();
                funnel.moveTo(this.bounds.left, this.bounds.top);
                funnel.lineTo(this.bounds.right, this.bounds.top);
                funnel.lineTo(centerX + (boxWidth * 0.1f), centerY);
                funnel.lineTo(centerX + (boxWidth * 0.1f), this.bounds.bottom);
                funnel.lineTo(centerX - (boxWidth * 0.1f), this.bounds.bottom - (boxHeight * 0.1f));
                funnel.lineTo(centerX - (boxWidth * 0.1f), centerY);
                funnel.close();
                canvas.drawPath(funnel, this.strokePaint);
                break;
            case 8:
                // A vertical line at 18% width, with two strokes meeting at its bottom end to form
                // a downward arrowhead.
                canvas.drawLine(this.bounds.left + (boxWidth * 0.18f), this.bounds.top, this.bounds.left + (boxWidth * 0.18f), this.bounds.bottom, this.strokePaint);
                canvas.drawLine(this.bounds.left, this.bounds.bottom - (boxHeight * 0.18f), this.bounds.left + (boxWidth * 0.18f), this.bounds.bottom, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.18f), this.bounds.bottom, this.bounds.left + (boxWidth * 0.36f), this.bounds.bottom - (boxHeight * 0.18f), this.strokePaint);
                // Three horizontal lines at 8%, 30% and 52% of height, each starting at 48% of
                // width. The right end moves in by 13% of width per index, so index 0 reaches the
                // edge and index 2 ends 26% short of it.
                Iterator fractions = CollectionUtils.listOf(new Float[]{Float.valueOf(0.08f), Float.valueOf(0.3f), Float.valueOf(0.52f)}).iterator();
                int index = 0;
                while (fractions.hasNext()) {
                    Object item = fractions.next();
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                    }
                    float fraction = ((Number) item).floatValue();
                    canvas.drawLine(this.bounds.left + (boxWidth * 0.48f), this.bounds.top + (fraction * boxHeight), this.bounds.right - (index * boxWidth * 0.13f), this.bounds.top + (fraction * boxHeight), this.strokePaint);
                    index = nextIndex;
                }
                break;
            case 9:
                // Rounded box with 18% corners, plus a filled dot and a line on a row 22% above
                // the bottom.
                float cardCorner = boxWidth * 0.18f;
                canvas.drawRoundRect(this.bounds, cardCorner, cardCorner, this.strokePaint);
                canvas.drawCircle(this.bounds.left + (boxWidth * 0.28f), this.bounds.bottom - (boxHeight * 0.22f), boxWidth * 0.045f, this.fillPaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.44f), this.bounds.bottom - (boxHeight * 0.22f), this.bounds.right - (boxWidth * 0.15f), this.bounds.bottom - (boxHeight * 0.22f), this.strokePaint);
                break;
            case 10:
                // Three filled dots on the center row, spaced 28% of width apart.
                float dotSpacing = boxWidth * 0.28f;
                float dotRadius = boxWidth * 0.055f;
                canvas.drawCircle(centerX - dotSpacing, centerY, dotRadius, this.fillPaint);
                canvas.drawCircle(centerX, centerY, dotRadius, this.fillPaint);
                canvas.drawCircle(centerX + dotSpacing, centerY, dotRadius, this.fillPaint);
                break;
            case 13:
                // Three node positions stored as boxed Float pairs: two on the right, 15% in from
                // the top and bottom, and one at left-center. Two lines join the left node to each
                // right node. A stroked circle of radius 11% of width is then drawn at every node,
                // over the line ends.
                Pair[] points = new Pair[3];
                float shareInsetX = boxWidth * 0.08f;
                float shareInsetY = boxHeight * 0.15f;
                Float topX = this.bounds.right - shareInsetX;
                Float topY = this.bounds.top + shareInsetY;
                points[0] = new Pair(topX, topY);
                Float middleX = (boxWidth * 0.1f) + this.bounds.left;
                Float middleY = centerY;
                points[1] = new Pair(middleX, middleY);
                Float bottomX = this.bounds.right - shareInsetX;
                Float bottomY = this.bounds.bottom - shareInsetY;
                points[2] = new Pair(bottomX, bottomY);
                canvas.drawLine(middleX.floatValue(), middleY.floatValue(), topX.floatValue(), topY.floatValue(), this.strokePaint);
                canvas.drawLine(middleX.floatValue(), middleY.floatValue(), bottomX.floatValue(), bottomY.floatValue(), this.strokePaint);
                for (Pair point : (List<Pair>) CollectionUtils.listOf(points)) {
                    canvas.drawCircle(((Number) point.first).floatValue(), ((Number) point.second).floatValue(), boxWidth * 0.11f, this.strokePaint);
                }
                break;
            case 14:
            case 20:
                // Body rectangle inset 20% on each side, running from 28% height to the bottom. A
                // wide line at 20% height and a short one at 8% sit above it.
                float bodyInset = boxWidth * 0.2f;
                RectF body = new RectF(this.bounds.left + bodyInset, this.bounds.top + (boxHeight * 0.28f), this.bounds.right - bodyInset, this.bounds.bottom);
                float bodyCorner = boxWidth * 0.07f;
                canvas.drawRoundRect(body, bodyCorner, bodyCorner, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.12f), this.bounds.top + (boxHeight * 0.2f), this.bounds.right - (boxWidth * 0.12f), this.bounds.top + (boxHeight * 0.2f), this.strokePaint);
                canvas.drawLine(centerX - (boxWidth * 0.13f), this.bounds.top + (boxHeight * 0.08f), centerX + (boxWidth * 0.13f), this.bounds.top + (boxHeight * 0.08f), this.strokePaint);
                break;
            case 15:
                // Full-width and full-height lines through the center form a cross.
                canvas.drawLine(centerX, this.bounds.top, centerX, this.bounds.bottom, this.strokePaint);
                canvas.drawLine(this.bounds.left, centerY, this.bounds.right, centerY, this.strokePaint);
                break;
            case 16:
            case 21:
                // Body runs from just above center to the bottom and is inset 12% on each side.
                float lockInset = boxWidth * 0.12f;
                RectF lockBody = new RectF(this.bounds.left + lockInset, centerY - (boxHeight * 0.05f), this.bounds.right - lockInset, this.bounds.bottom);
                float lockCorner = boxWidth * 0.1f;
                canvas.drawRoundRect(lockBody, lockCorner, lockCorner, this.strokePaint);
                // A start of 180° with a 180° sweep traces the upper half of the oval, since
                // Android measures angles clockwise from 3 o'clock. The arc ends lie at the oval's
                // mid-height, 15% of height above center.
                canvas.drawArc(new RectF(centerX - (boxWidth * 0.22f), this.bounds.top, centerX + (boxWidth * 0.22f), centerY + (boxHeight * 0.2f)), 180.0f, 180.0f, false, this.strokePaint);
                canvas.drawCircle(centerX, centerY + (boxHeight * 0.18f), boxWidth * 0.045f, this.fillPaint);
                break;
            case 17:
                // Arc from 190° sweeping 160° to 350° over the top of the full box, leaving the
                // bottom open. It is completed by a line from center toward the upper right and a
                // filled center dot.
                canvas.drawArc(this.bounds, 190.0f, 160.0f, false, this.strokePaint);
                canvas.drawLine(centerX, centerY, this.bounds.right - (boxWidth * 0.16f), this.bounds.top + (boxHeight * 0.28f), this.strokePaint);
                canvas.drawCircle(centerX, centerY, boxWidth * 0.06f, this.fillPaint);
                break;
            case 19:
                // Upper half of an oval spanning the middle 64% of width. Two side lines flare
                // slightly outward from center height down to 12% above the bottom and are joined
                // by a base line. A small lower half-arc (0° to 180°) hangs below the base.
                canvas.drawArc(new RectF(this.bounds.left + (boxWidth * 0.18f), this.bounds.top, this.bounds.right - (boxWidth * 0.18f), this.bounds.bottom - (boxHeight * 0.15f)), 180.0f, 180.0f, false, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.18f), centerY, this.bounds.left + (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.12f), this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.18f), centerY, this.bounds.right - (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.12f), this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.12f), this.bounds.right - (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.12f), this.strokePaint);
                canvas.drawArc(new RectF(centerX - (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.2f), centerX + (boxWidth * 0.12f), this.bounds.bottom), 0.0f, 180.0f, false, this.strokePaint);
                break;
            case 22:
                // Circle of radius 42% of width, a narrow oval 36% wide spanning the full height,
                // and a horizontal line through center.
                canvas.drawCircle(centerX, centerY, boxWidth * 0.42f, this.strokePaint);
                canvas.drawOval(new RectF(centerX - (boxWidth * 0.18f), this.bounds.top, centerX + (boxWidth * 0.18f), this.bounds.bottom), this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.05f), centerY, this.bounds.right - (boxWidth * 0.05f), centerY, this.strokePaint);
                break;
            case 23:
                // The same 42% circle, with a dot at 24% height above a vertical line. Case 30
                // mirrors this, with the line on top and the dot at the bottom.
                canvas.drawCircle(centerX, centerY, boxWidth * 0.42f, this.strokePaint);
                canvas.drawCircle(centerX, this.bounds.top + (boxHeight * 0.24f), boxWidth * 0.045f, this.fillPaint);
                canvas.drawLine(centerX, centerY - (boxHeight * 0.04f), centerX, this.bounds.bottom - (boxHeight * 0.18f), this.strokePaint);
                break;
            case 24:
                // Oval filling the box, with three small filled dots and a larger stroked circle
                // near the bottom.
                canvas.drawOval(this.bounds, this.strokePaint);
                canvas.drawCircle(this.bounds.left + (boxWidth * 0.3f), this.bounds.top + (boxHeight * 0.3f), boxWidth * 0.045f, this.fillPaint);
                canvas.drawCircle(centerX, this.bounds.top + (boxHeight * 0.2f), boxWidth * 0.045f, this.fillPaint);
                canvas.drawCircle(this.bounds.right - (boxWidth * 0.25f), centerY, boxWidth * 0.045f, this.fillPaint);
                canvas.drawCircle(centerX, this.bounds.bottom - (boxHeight * 0.18f), boxWidth * 0.12f, this.strokePaint);
                break;
            case 25:
                canvas.drawCircle(centerX, centerY, boxWidth * 0.2f, this.strokePaint);
                // Same layout as case 5, but with a 20% core circle and rays reaching 44%.
                for (int sunRay = 0; sunRay < 8; sunRay++) {
                    double sunAngle = Math.toRadians(sunRay * 45);
                    canvas.drawLine(((float) Math.cos(sunAngle)) * boxWidth * 0.31f + centerX, ((float) Math.sin(sunAngle)) * boxHeight * 0.31f + centerY, ((float) Math.cos(sunAngle)) * boxWidth * 0.44f + centerX, ((float) Math.sin(sunAngle)) * boxHeight * 0.44f + centerY, this.strokePaint);
                }
                break;
            case 26:
                // Two lines meet at a point 18% in from the right on the center row, forming a
                // right-pointing chevron. Cases 31 to 33 draw the same kind of shape pointing
                // left, right and up.
                canvas.drawLine(this.bounds.left + (boxWidth * 0.3f), this.bounds.top, this.bounds.right - (boxWidth * 0.18f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.18f), centerY, this.bounds.left + (boxWidth * 0.3f), this.bounds.bottom, this.strokePaint);
                break;
            case 27:
                // Two vertical bars, each 18% of width from center.
                canvas.drawLine(centerX - (boxWidth * 0.18f), this.bounds.top, centerX - (boxWidth * 0.18f), this.bounds.bottom, this.strokePaint);
                canvas.drawLine(centerX + (boxWidth * 0.18f), this.bounds.top, centerX + (boxWidth * 0.18f), this.bounds.bottom, this.strokePaint);
                break;
            case 28:
                // Closed triangle with its left side at 20% width and its tip at right-center.
                Path triangle = new Path();
                triangle.moveTo(this.bounds.left + (boxWidth * 0.2f), this.bounds.top);
                triangle.lineTo(this.bounds.right, centerY);
                triangle.lineTo(this.bounds.left + (boxWidth * 0.2f), this.bounds.bottom);
                triangle.close();
                canvas.drawPath(triangle, this.strokePaint);
                break;
            case 29:
                // Two lines form a check mark: down from left-center to a low point just left of
                // center at the bottom, then up to the top-right corner.
                canvas.drawLine(this.bounds.left, centerY, centerX - (boxWidth * 0.08f), this.bounds.bottom, this.strokePaint);
                canvas.drawLine(centerX - (boxWidth * 0.08f), this.bounds.bottom, this.bounds.right, this.bounds.top, this.strokePaint);
                break;
            case 30:
                canvas.drawCircle(centerX, centerY, boxWidth * 0.42f, this.strokePaint);
                canvas.drawLine(centerX, this.bounds.top + (boxHeight * 0.18f), centerX, centerY + (boxHeight * 0.12f), this.strokePaint);
                canvas.drawCircle(centerX, this.bounds.bottom - (boxHeight * 0.17f), boxWidth * 0.045f, this.fillPaint);
                break;
            case 31:
                canvas.drawLine(this.bounds.right, this.bounds.top, this.bounds.left + (boxWidth * 0.22f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.22f), centerY, this.bounds.right, this.bounds.bottom, this.strokePaint);
                break;
            case 32:
                canvas.drawLine(this.bounds.left, this.bounds.top, this.bounds.right - (boxWidth * 0.22f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.22f), centerY, this.bounds.left, this.bounds.bottom, this.strokePaint);
                break;
            case 33:
                canvas.drawLine(this.bounds.left, this.bounds.bottom, centerX, this.bounds.top + (boxHeight * 0.22f), this.strokePaint);
                canvas.drawLine(centerX, this.bounds.top + (boxHeight * 0.22f), this.bounds.right, this.bounds.bottom, this.strokePaint);
                break;
            case 34:
                // Rounded frame with a small circle near the top right and an open five-point
                // polyline across the lower half.
                float frameCorner = boxWidth * 0.08f;
                canvas.drawRoundRect(this.bounds, frameCorner, frameCorner, this.strokePaint);
                canvas.drawCircle(this.bounds.right - (boxWidth * 0.22f), this.bounds.top + (boxHeight * 0.23f), boxWidth * 0.07f, this.strokePaint);
                Path mountains = new Path();
                mountains.moveTo(this.bounds.left + (boxWidth * 0.1f), this.bounds.bottom - (boxHeight * 0.1f));
                mountains.lineTo(centerX - (boxWidth * 0.05f), centerY);
                mountains.lineTo(centerX + (boxWidth * 0.12f), centerY + (boxHeight * 0.16f));
                mountains.lineTo(this.bounds.right - (boxWidth * 0.12f), centerY - (boxHeight * 0.06f));
                mountains.lineTo(this.bounds.right - (boxWidth * 0.05f), this.bounds.bottom - (boxHeight * 0.1f));
                canvas.drawPath(mountains, this.strokePaint);
                break;
            case 36:
                // Two equal rounded boxes, each 78% of the box in both width and height, offset by
                // 22%. The upper-right one is drawn first. Both are stroked, not filled, so the
                // front outline crosses the back one.
                float cardOffsetX = boxWidth * 0.22f;
                float cardOffsetY = boxHeight * 0.22f;
                RectF backCard = new RectF(this.bounds.left + cardOffsetX, this.bounds.top, this.bounds.right, this.bounds.bottom - cardOffsetY);
                float backCorner = boxWidth * 0.08f;
                canvas.drawRoundRect(backCard, backCorner, backCorner, this.strokePaint);
                RectF frontCard = new RectF(this.bounds.left, this.bounds.top + cardOffsetY, this.bounds.right - cardOffsetX, this.bounds.bottom);
                float frontCorner = boxWidth * 0.08f;
                canvas.drawRoundRect(frontCard, frontCorner, frontCorner, this.strokePaint);
                break;
            case 37:
                // Horizontal line ending 12% from the right, two lines closing it into a
                // right-pointing arrowhead, and a vertical bar near the left edge.
                canvas.drawLine(this.bounds.left, centerY, this.bounds.right - (boxWidth * 0.12f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.32f), this.bounds.top + (boxHeight * 0.25f), this.bounds.right - (boxWidth * 0.12f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.32f), this.bounds.bottom - (boxHeight * 0.25f), this.bounds.right - (boxWidth * 0.12f), centerY, this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.12f), this.bounds.top + (boxHeight * 0.22f), this.bounds.left + (boxWidth * 0.12f), this.bounds.bottom - (boxHeight * 0.22f), this.strokePaint);
                break;
            case 38:
                // A base line near the bottom, plus three connected lines forming a slanted narrow
                // shape above it.
                canvas.drawLine(this.bounds.left + (boxWidth * 0.1f), this.bounds.bottom - (boxHeight * 0.12f), this.bounds.right - (boxWidth * 0.1f), this.bounds.bottom - (boxHeight * 0.12f), this.strokePaint);
                canvas.drawLine(this.bounds.left + (boxWidth * 0.24f), this.bounds.bottom - (boxHeight * 0.28f), this.bounds.right - (boxWidth * 0.18f), this.bounds.top + (boxHeight * 0.18f), this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.18f), this.bounds.top + (boxHeight * 0.18f), this.bounds.right - (boxWidth * 0.08f), this.bounds.top + (boxHeight * 0.32f), this.strokePaint);
                canvas.drawLine(this.bounds.right - (boxWidth * 0.08f), this.bounds.top + (boxHeight * 0.32f), this.bounds.left + (boxWidth * 0.34f), this.bounds.bottom - (boxHeight * 0.16f), this.strokePaint);
                break;
            // Ordinals with no case here are passed to ArchiveErrors.throwArchiveRuntime, and
            // nothing is drawn.
            default:
                ArchiveErrors.throwArchiveRuntime();
                return;
        }
        // Undoes the translate from save, so the canvas returns to its earlier state.
        canvas.restore();
    }

    /**
     * Each setter calls invalidate so the view redraws with the new value. No range check is made.
     */
    public final void setColor(int i) {
        this.color = i;
        invalidate();
    }

    public final void setIcon(IconType iconType) {
        this.icon = iconType;
        invalidate();
    }

    /**
     * The value is in dp and onDraw multiplies it by density, so 0 gives a hairline stroke.
     */
    public final void setStrokeDp(float f) {
        this.strokeDp = f;
        invalidate();
    }
}
