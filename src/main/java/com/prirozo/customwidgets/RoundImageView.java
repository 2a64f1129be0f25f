/*
 * An image view that clips its drawing to a rectangle whose corners are rounded with a fixed
 * radius of 12 pixels.
 */
package com.prirozo.customwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView {
    private RectF bounds;

    private float cornerRadius=12;

    private Path clipPath;

    public RoundImageView(Context context) {
        super(context);
        initPath();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPath();
    }

    private void initPath() {
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are rebuilt on every draw so the clip follows size changes, and the path is
        // reset rather than reallocated.
        bounds = new RectF( 0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The clip has to be set before super.onDraw; otherwise the image is drawn with square
        // corners.
        super.onDraw(canvas);
    }
}
