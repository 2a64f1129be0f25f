// Stand-in for the unserved page-indicator widget library: a small working View that draws one dot
// per page of the ViewPager handed to setViewPager and marks the selected page in another colour.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int DEFAULT_UNSELECTED_COLOR = 0x80CCCCCC;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF4D4D4D;

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int radiusPx;
    private int spacingPx;

    private int count;
    private int selection;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithPager();
        }

        @Override
        public void onInvalidated() {
            syncWithPager();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter,
                                     PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            syncWithPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Here attrs is passed on only to View, so no indicator setting is read from layout XML,
        // unlike the library, which reads its own attributes for count, colours, radius and more.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radiusPx = Math.max(1, Math.round(3 * density));
        spacingPx = Math.max(1, Math.round(8 * density));
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(DEFAULT_UNSELECTED_COLOR);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(DEFAULT_SELECTED_COLOR);
    }

    /** Ties the indicator to the pager: one dot per page, following page and adapter changes. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        observeAdapter(null);
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            observeAdapter(pager.getAdapter());
        }
        syncWithPager();
    }

    public void releaseViewPager() {
        setViewPager(null);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        int newCount = Math.max(0, count);
        if (newCount != this.count) {
            this.count = newCount;
            if (selection >= newCount) {
                selection = Math.max(0, newCount - 1);
            }
            requestLayout();
            invalidate();
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        int newSelection = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        if (newSelection != selection) {
            selection = newSelection;
            invalidate();
        }
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedPaint.getColor();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    /**
     * Here the argument is taken as pixels (at least 1), whereas the library's setRadius(int)
     * takes dp and converts it to pixels.
     */
    public void setRadius(int radiusPx) {
        this.radiusPx = Math.max(1, radiusPx);
        requestLayout();
        invalidate();
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter == adapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void syncWithPager() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        setCount(adapter == null ? 0 : adapter.getCount());
        setSelection(viewPager == null ? 0 : viewPager.getCurrentItem());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = radiusPx * 2;
        int desiredWidth = getPaddingLeft() + getPaddingRight()
                + (count == 0 ? 0 : count * diameter + (count - 1) * spacingPx);
        int desiredHeight = getPaddingTop() + getPaddingBottom() + diameter;
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int diameter = radiusPx * 2;
        int rowWidth = count * diameter + (count - 1) * spacingPx;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX = getPaddingLeft() + Math.max(0, (contentWidth - rowWidth) / 2f) + radiusPx;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (diameter + spacingPx);
            canvas.drawCircle(cx, cy, radiusPx, i == selection ? selectedPaint : unselectedPaint);
        }
    }
}
