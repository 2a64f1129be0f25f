/*
 * Draws the navigation drawer's hamburger/arrow icon and then, while visible, a filled
 * accent-coloured circle in its top-right corner with optional bold white text centred inside.
 * DrawerToggleWithBadge installs an instance as the toggle's icon and forwards visibility changes
 * to setBadgeVisible, which triggers a redraw only when the flag actually changes.
 */
package com.prirozo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

import com.prirozo.R;

/**
 * Keeps the parent's drawing and adds the badge on top, so the arrow animation still works.
 */
public class BadgeDrawable extends DrawerArrowDrawable {

    private String badgeText;
    private boolean visible = true;
    private Paint circlePaint;
    private Paint textPaint;

    public BadgeDrawable(Context context) {
        super(context);
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is a fifth of the drawable's intrinsic height, fixed at construction.
        textPaint.setTextSize(this.getIntrinsicHeight() * 0.2f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The parent icon is drawn first so the badge circle overlaps it rather than being hidden.
        super.draw(canvas);
        if (visible) {
            Rect bounds = getBounds();
            float width = bounds.width();
            float height = bounds.height();
            // Sizes scale with the bounds: a 100x100 bounds gives a circle centred at (90, 10)
            // with radius 20, partly clipped past the top-right edge.
            float radius = width * 0.2f;
            float x = width * 0.9f;
            float y = height * 0.1f;
            canvas.drawCircle(x, y, radius, circlePaint);
            if (badgeText != null && badgeText.length() != 0) {
                Rect textRect = new Rect();
                textPaint.getTextBounds(badgeText, 0, badgeText.length(), textRect);
                int textHeight = textRect.height();
                // Paint is centre-aligned horizontally, and shifting the baseline down by half the
                // measured text height roughly centres the text vertically on the circle; the
                // halving is integer division.
                canvas.drawText(badgeText, x, y + (textHeight / 2), textPaint);
            }
        }
    }

    public void setBadgeVisible(boolean visible) {
        // Skips invalidateSelf when the value is unchanged, avoiding needless redraws.
        if (this.visible != visible) {
            this.visible = visible;
            invalidateSelf();
        }
    }

}
