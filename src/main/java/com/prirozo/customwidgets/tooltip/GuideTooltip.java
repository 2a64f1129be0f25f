package com.prirozo.customwidgets.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A guide tooltip: a bubble with a hint, shown next to an anchor view in a PopupWindow, with an
 * optional arrow pointing at the anchor and an optional full-window overlay under it.
 *
 * The bubble's content is the caller's layout (its text view, named by id, gets the text) or,
 * without one, a plain text view. It is inflated by build(), so findViewById works before show().
 * Gravity TOP puts the bubble above the anchor, BOTTOM below it, LEFT/START and RIGHT/END beside
 * it, and CENTER over the anchor's middle; the bubble is kept inside the anchor's window.
 *
 * The overlay is shown when the tooltip is modal or highlights its anchor. A modal overlay takes
 * every touch outside the bubble (so nothing under it can be used) and dismisses the tooltip on
 * such a touch only when outside touches dismiss. The overlay dims the window unless it is
 * transparent, leaving a window around the anchor undimmed when highlighting. A tooltip that is
 * not modal lets outside touches through and, when outside touches dismiss, closes on one. A touch
 * on the bubble itself (not on a clickable child such as a button) closes it when inside touches
 * dismiss. It also closes when its anchor leaves the window.
 */
public class GuideTooltip {

    /** Told once each time a shown tooltip is dismissed. */
    public interface OnDismissListener {
        void onDismiss(GuideTooltip tooltip);
    }

    private static final int DIM_COLOR = 0x99000000;

    private final Context context;
    private final View anchorView;
    private final CharSequence text;
    private final int gravity;
    private final boolean dismissOnOutsideTouch;
    private final boolean dismissOnInsideTouch;
    private final boolean modal;
    private final boolean transparentOverlay;
    private final boolean animated;
    private final boolean showArrow;
    private final boolean highlight;
    private final boolean showOverlay;
    private final OnDismissListener onDismissListener;

    private final View contentView;
    private final LinearLayout bubble;
    private final ArrowView arrowView;

    private PopupWindow overlayWindow;
    private PopupWindow tooltipWindow;
    private OverlayView overlayView;
    private boolean showing;
    private boolean pendingShow;

    private final View.OnAttachStateChangeListener anchorAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (pendingShow) {
                pendingShow = false;
                show();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            pendingShow = false;
            dismiss();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener anchorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (showing && tooltipWindow != null && tooltipWindow.isShowing()) {
                position(true);
            }
        }
    };

    private GuideTooltip(GuideTooltipBuilder builder) {
        this.context = builder.context;
        this.anchorView = builder.anchorView;
        this.text = builder.text;
        this.gravity = builder.gravity;
        this.dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        this.dismissOnInsideTouch = builder.dismissOnInsideTouch;
        this.modal = builder.modal;
        this.transparentOverlay = builder.transparentOverlay;
        this.animated = builder.animated;
        this.showArrow = builder.showArrow;
        // An overlay is shown when modal or when highlighting was asked for; it leaves the anchor
        // clear unless highlighting was turned off.
        this.showOverlay = builder.modal || Boolean.TRUE.equals(builder.highlight);
        this.highlight = !Boolean.FALSE.equals(builder.highlight);
        this.onDismissListener = builder.onDismissListener;

        contentView = buildContent(builder.layoutRes, builder.textViewId);
        if (builder.shadow) {
            ViewCompat.setElevation(contentView, dp(4));
        }

        int side = side();
        bubble = new LinearLayout(context);
        bubble.setOrientation(side == Gravity.LEFT || side == Gravity.RIGHT ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        bubble.setClipChildren(false);
        bubble.setClipToPadding(false);
        int pad = builder.shadow ? (int) dp(4) : 0;
        bubble.setPadding(pad, pad, pad, pad);
        arrowView = showArrow && side != Gravity.CENTER ? new ArrowView(context, side, backgroundColorOf(contentView)) : null;
        int arrowLong = (int) dp(16);
        int arrowShort = (int) dp(8);
        if (arrowView != null && (side == Gravity.BOTTOM || side == Gravity.RIGHT)) {
            // The bubble is below or right of the anchor: the arrow comes first and points back.
            bubble.addView(arrowView, arrowParams(side, arrowLong, arrowShort));
        }
        bubble.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (arrowView != null && (side == Gravity.TOP || side == Gravity.LEFT)) {
            bubble.addView(arrowView, arrowParams(side, arrowLong, arrowShort));
        }
        if (dismissOnInsideTouch) {
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** A view of the tooltip's content, by id, or null. */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** The tooltip's content view (the caller's layout, or the plain text view). */
    public View getContentView() {
        return contentView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Shows the tooltip at its anchor. If the anchor is not in a window yet, it shows once the
     * anchor is attached.
     */
    public void show() {
        if (showing) {
            return;
        }
        anchorView.removeOnAttachStateChangeListener(anchorAttachListener);
        anchorView.addOnAttachStateChangeListener(anchorAttachListener);
        if (anchorView.getWindowToken() == null) {
            pendingShow = true;
            return;
        }
        showing = true;
        View root = anchorView.getRootView();
        int[] rootOnScreen = new int[2];
        root.getLocationOnScreen(rootOnScreen);

        if (showOverlay) {
            overlayView = new OverlayView(context);
            overlayWindow = new PopupWindow(overlayView, Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), false);
            overlayWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            overlayWindow.setClippingEnabled(false);
            overlayWindow.setTouchable(modal);
            overlayWindow.setAnimationStyle(animated ? android.R.style.Animation_Toast : 0);
            overlayWindow.showAtLocation(root, Gravity.NO_GRAVITY, rootOnScreen[0], rootOnScreen[1]);
        }

        tooltipWindow = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tooltipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tooltipWindow.setOutsideTouchable(!modal && dismissOnOutsideTouch);
        tooltipWindow.setAnimationStyle(animated ? android.R.style.Animation_Toast : 0);
        tooltipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also reached when the window closes itself on an outside touch.
                dismiss();
            }
        });
        int[] xy = position(false);
        tooltipWindow.showAtLocation(root, Gravity.NO_GRAVITY, xy[0], xy[1]);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(anchorLayoutListener);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Closes the tooltip; does nothing when it is not showing. */
    public void dismiss() {
        pendingShow = false;
        if (!showing) {
            return;
        }
        showing = false;
        anchorView.removeOnAttachStateChangeListener(anchorAttachListener);
        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(anchorLayoutListener);
        }
        if (tooltipWindow != null) {
            PopupWindow window = tooltipWindow;
            tooltipWindow = null;
            window.setOnDismissListener(null);
            if (window.isShowing()) {
                window.dismiss();
            }
        }
        if (overlayWindow != null) {
            if (overlayWindow.isShowing()) {
                overlayWindow.dismiss();
            }
            overlayWindow = null;
            overlayView = null;
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    // ------------------------------------------------------------------------------------------

    private View buildContent(int layoutRes, int textViewId) {
        View content;
        if (layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(layoutRes, new LinearLayout(context), false);
        } else {
            TextView plain = new TextView(context);
            int padH = (int) dp(12);
            int padV = (int) dp(8);
            plain.setPadding(padH, padV, padH, padV);
            plain.setTextColor(Color.WHITE);
            plain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xEE333333);
            background.setCornerRadius(dp(6));
            plain.setBackground(background);
            content = plain;
        }
        if (text != null) {
            View target = textViewId != 0 ? content.findViewById(textViewId) : null;
            if (target == null && content instanceof TextView) {
                target = content;
            }
            if (target instanceof TextView) {
                ((TextView) target).setText(text);
            }
        }
        return content;
    }

    private static LinearLayout.LayoutParams arrowParams(int side, int along, int across) {
        boolean vertical = side == Gravity.TOP || side == Gravity.BOTTOM;
        LinearLayout.LayoutParams params = vertical
                ? new LinearLayout.LayoutParams(along, across)
                : new LinearLayout.LayoutParams(across, along);
        params.gravity = vertical ? Gravity.LEFT : Gravity.TOP;
        return params;
    }

    /**
     * Where the bubble goes, as Gravity.TOP (above), BOTTOM (below), LEFT, RIGHT or CENTER (over).
     */
    private int side() {
        int absolute = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchorView));
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            return Gravity.TOP;
        }
        if (vertical == Gravity.BOTTOM) {
            return Gravity.BOTTOM;
        }
        if (horizontal == Gravity.LEFT) {
            return Gravity.LEFT;
        }
        if (horizontal == Gravity.RIGHT) {
            return Gravity.RIGHT;
        }
        return Gravity.CENTER;
    }

    /**
     * Measures the bubble and works out its place on screen; moves the shown window there when
     * update is true. Also points the arrow at the anchor and places the overlay's highlight.
     */
    private int[] position(boolean update) {
        View root = anchorView.getRootView();
        int[] rootXY = new int[2];
        root.getLocationOnScreen(rootXY);
        int[] anchorXY = new int[2];
        anchorView.getLocationOnScreen(anchorXY);
        int rootW = root.getWidth();
        int rootH = root.getHeight();
        int margin = (int) dp(8);

        bubble.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, rootW - 2 * margin), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, rootH - 2 * margin), View.MeasureSpec.AT_MOST));
        int w = bubble.getMeasuredWidth();
        int h = bubble.getMeasuredHeight();

        int aLeft = anchorXY[0];
        int aTop = anchorXY[1];
        int aRight = aLeft + anchorView.getWidth();
        int aBottom = aTop + anchorView.getHeight();
        int aCenterX = (aLeft + aRight) / 2;
        int aCenterY = (aTop + aBottom) / 2;

        int x;
        int y;
        switch (side()) {
            case Gravity.TOP:
                x = aCenterX - w / 2;
                y = aTop - h;
                break;
            case Gravity.BOTTOM:
                x = aCenterX - w / 2;
                y = aBottom;
                break;
            case Gravity.LEFT:
                x = aLeft - w;
                y = aCenterY - h / 2;
                break;
            case Gravity.RIGHT:
                x = aRight;
                y = aCenterY - h / 2;
                break;
            default:
                x = aCenterX - w / 2;
                y = aCenterY - h / 2;
                break;
        }
        x = clamp(x, rootXY[0] + margin, rootXY[0] + rootW - margin - w);
        y = clamp(y, rootXY[1] + margin, rootXY[1] + rootH - margin - h);

        if (arrowView != null) {
            if (arrowView.side == Gravity.TOP || arrowView.side == Gravity.BOTTOM) {
                int arrowW = arrowView.getLayoutParams().width;
                int offset = clamp(aCenterX - x - arrowW / 2, bubble.getPaddingLeft(), w - bubble.getPaddingRight() - arrowW);
                arrowView.setTranslationX(offset - bubble.getPaddingLeft());
            } else {
                int arrowH = arrowView.getLayoutParams().height;
                int offset = clamp(aCenterY - y - arrowH / 2, bubble.getPaddingTop(), h - bubble.getPaddingBottom() - arrowH);
                arrowView.setTranslationY(offset - bubble.getPaddingTop());
            }
        }
        if (overlayView != null) {
            float pad = dp(4);
            overlayView.setHole(highlight
                    ? new RectF(aLeft - rootXY[0] - pad, aTop - rootXY[1] - pad, aRight - rootXY[0] + pad, aBottom - rootXY[1] + pad)
                    : null);
        }
        if (update && tooltipWindow != null) {
            tooltipWindow.update(x, y, -1, -1);
        }
        if (update && overlayWindow != null && overlayWindow.isShowing()) {
            overlayWindow.update(rootXY[0], rootXY[1], Math.max(1, rootW), Math.max(1, rootH));
        }
        return new int[]{x, y};
    }

    private static int clamp(int value, int min, int max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The bubble's fill colour, for the arrow: the content's (or its only child's) plain colour, else white. */
    private static int backgroundColorOf(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        if (background instanceof GradientDrawable && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            android.content.res.ColorStateList colors = ((GradientDrawable) background).getColor();
            if (colors != null) {
                return colors.getDefaultColor();
            }
        }
        if (background == null && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
            return backgroundColorOf(((ViewGroup) view).getChildAt(0));
        }
        return Color.WHITE;
    }

    /** A triangle pointing from the bubble to the anchor. */
    private static final class ArrowView extends View {
        final int side;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, int side, int color) {
            super(context);
            this.side = side;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            switch (side) {
                case Gravity.TOP: // bubble above the anchor: point down
                    path.moveTo(0, 0);
                    path.lineTo(w, 0);
                    path.lineTo(w / 2, h);
                    break;
                case Gravity.BOTTOM: // bubble below: point up
                    path.moveTo(0, h);
                    path.lineTo(w, h);
                    path.lineTo(w / 2, 0);
                    break;
                case Gravity.LEFT: // bubble left: point right
                    path.moveTo(0, 0);
                    path.lineTo(0, h);
                    path.lineTo(w, h / 2);
                    break;
                default: // bubble right: point left
                    path.moveTo(w, 0);
                    path.lineTo(w, h);
                    path.lineTo(0, h / 2);
                    break;
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /** The full-window layer under the bubble: dims, leaves the anchor clear, takes touches. */
    private final class OverlayView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private RectF hole;

        OverlayView(Context context) {
            super(context);
            paint.setColor(DIM_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }

        void setHole(RectF hole) {
            this.hole = hole;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (transparentOverlay) {
                return;
            }
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (hole != null) {
                float radius = dp(6);
                path.addRoundRect(hole, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissOnOutsideTouch) {
                dismiss();
            }
            return true;
        }
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Builds a GuideTooltip. Two spellings of each setting are accepted (e.g. anchorView/anchor,
     * text/setText). Defaults: gravity BOTTOM, arrow shown, not modal, outside and inside touches
     * dismiss, no overlay unless modal or highlighting, an overlay dimmed and leaving the anchor clear,
     * animated, no shadow.
     */
    public static class GuideTooltipBuilder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        private int layoutRes;
        private int textViewId;
        private boolean transparentOverlay;
        private boolean animated = true;
        private boolean showArrow = true;
        private Boolean highlight;
        private boolean shadow;
        private OnDismissListener onDismissListener;

        public GuideTooltipBuilder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            this.context = context;
        }

        public GuideTooltipBuilder anchorView(View anchor) {
            this.anchorView = anchor;
            return this;
        }

        public GuideTooltipBuilder anchor(View anchor) {
            return anchorView(anchor);
        }

        public GuideTooltipBuilder text(int textRes) {
            this.text = textRes == 0 ? null : context.getText(textRes);
            return this;
        }

        public GuideTooltipBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public GuideTooltipBuilder setText(int textRes) {
            return text(textRes);
        }

        public GuideTooltipBuilder setText(CharSequence text) {
            return text(text);
        }

        /** Gravity.TOP, BOTTOM, LEFT/START, RIGHT/END or CENTER. */
        public GuideTooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public GuideTooltipBuilder setGravity(int gravity) {
            return gravity(gravity);
        }

        public GuideTooltipBuilder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public GuideTooltipBuilder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        /** Whether touches outside the tooltip pass on to the views under it (not modal). */
        public GuideTooltipBuilder setOutsideTouchable(boolean touchable) {
            return modal(!touchable);
        }

        /** Whether touches on the tooltip or outside it close it. */
        public GuideTooltipBuilder setDismissable(boolean dismissable) {
            this.dismissOnOutsideTouch = dismissable;
            this.dismissOnInsideTouch = dismissable;
            return this;
        }

        public GuideTooltipBuilder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        /** The content layout and the id of its text view, which gets the text. */
        public GuideTooltipBuilder contentView(int layoutRes, int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public GuideTooltipBuilder setLayout(int layoutRes, int textViewId) {
            return contentView(layoutRes, textViewId);
        }

        public GuideTooltipBuilder transparentOverlay(boolean transparent) {
            this.transparentOverlay = transparent;
            return this;
        }

        public GuideTooltipBuilder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public GuideTooltipBuilder setAnimated(boolean animated) {
            return animated(animated);
        }

        public GuideTooltipBuilder showArrow(boolean show) {
            this.showArrow = show;
            return this;
        }

        public GuideTooltipBuilder setShowArrow(boolean show) {
            return showArrow(show);
        }

        /** Whether the overlay leaves the anchor undimmed (the overlay then shows even when not modal). */
        public GuideTooltipBuilder setHighlight(boolean highlight) {
            this.highlight = highlight;
            return this;
        }

        public GuideTooltipBuilder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public GuideTooltipBuilder onDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public GuideTooltipBuilder setOnDismissListener(OnDismissListener listener) {
            return onDismissListener(listener);
        }

        public GuideTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("anchor view == null");
            }
            return new GuideTooltip(this);
        }
    }
}
