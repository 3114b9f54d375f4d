/*
 * Draws a circular countdown ring with a number in its centre and a line of text below it. Each
 * setter stores its value and calls invalidate, so the change shows on the next onDraw. onDraw
 * works out the stroke width, ring bounds and text sizes from the view's current width and height
 * on every pass, so nothing depends on an earlier layout.
 */
package ralterix.com.mathgenius;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown ring: its arc is progress / max, and the centre shows prefix + progress + suffix
 * with the inner bottom text under it.
 */
public class CustomProgress extends View {

    private int max = 100;
    private int progress;
    private String prefixText = "";
    private String suffixText = "";
    private String innerBottomText = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        // CENTER alignment makes the x given to drawText the middle of the text, which is how both
        // lines are centred at getWidth() / 2.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, for example 20 px on a view 200 px wide.
        float stroke = getWidth() / 10f;
        ringPaint.setStrokeWidth(stroke);
        // The stroke is centred on the arc's path, so the bounds are inset by half a stroke to
        // keep the whole ring inside the view.
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ringPaint.setColor(Color.DKGRAY);
        // The full grey track is drawn first so the coloured arc paints over it.
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        // The sweep starts at -90 degrees, which is twelve o'clock, and runs clockwise. For
        // example, progress 25 of max 100 gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(ring, -90, 360f * progress / max, false, ringPaint);
        textPaint.setTextSize(getHeight() / 5f);
        // The y value is the text baseline, so the number sits just above the vertical centre.
        canvas.drawText(prefixText + progress + suffixText, getWidth() / 2f, getHeight() / 2f, textPaint);
        textPaint.setTextSize(getHeight() / 10f);
        canvas.drawText(innerBottomText, getWidth() / 2f, getHeight() * 0.7f, textPaint);
    }
}
