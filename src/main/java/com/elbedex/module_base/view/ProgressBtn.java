/*
 * Custom view that draws a pill-shaped bar: a background rounded rect, the same shape in the
 * progress color filled up to the progress fraction of the width, and the text centered on top.
 * setProgress and setText store the value and call invalidate, so onDraw repaints with it.
 */
package com.elbedex.module_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elbedex.module_base.R;

/**
 * Rounded progress bar with its text drawn in the middle, e.g. a download shown as "45%".
 */
public class ProgressBtn extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private String text = "";

    public ProgressBtn(Context context) {
        this(context, null);
    }

    public ProgressBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.progress_btn_bg));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.progress_btn_progress));
        textPaint.setColor(ContextCompat.getColor(context, R.color.progress_btn_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp is converted to pixels with the display's scaled density, so the text follows the
        // user's font size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 0-100; values outside are clamped
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 120 draws a full bar and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Using half the height as the corner radius makes both ends fully round.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // The filled part is the same rounded shape clipped to the progress width.
        canvas.save();
        // For a 300 px wide view at progress 45, the clip ends at 135 px.
        canvas.clipRect(0, 0, width * progress / 100f, height);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        canvas.restore();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the average of ascent and descent centers the glyphs vertically; with an
        // ascent of -40 and a descent of 10 the baseline sits 15 px below the middle.
        canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
