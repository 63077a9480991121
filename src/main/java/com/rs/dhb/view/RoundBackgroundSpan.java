/*
 * A ReplacementSpan that measures its text like plain text and draws it over a rounded fill.
 * getSize reports the width, and draw paints the background and then the text.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text in {@code textColor} on a rounded rectangle of {@code bgColor}.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;

    public RoundBackgroundSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Fills fm with the paint's own metrics, so the line keeps the height it would have
            // without the span.
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, y + fm.ascent, x + paint.measureText(text, start, end), y + fm.descent);
        // The rect runs from baseline plus ascent (negative) to baseline plus descent. Example:
        // ascent -30 and descent 8 give a height of 38 and a corner radius of 9.5.
        float radius = rect.height() / 4;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        // The paint is shared with the rest of the line, so its colour is put back.
        paint.setColor(oldColor);
    }
}
