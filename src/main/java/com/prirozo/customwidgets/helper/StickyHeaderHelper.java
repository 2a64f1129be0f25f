package com.prirozo.customwidgets.helper;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Owns the pinned copy of a sticky header for one RecyclerView.
 *
 * The copy is a view holder of the list's own adapter, created with the header item's view type and
 * bound to the header's adapter position, so it looks exactly like the header row. It lives in the
 * RecyclerView's overlay: it is drawn over the rows at the list's top padding edge (left edge for a
 * horizontal list) without joining the view hierarchy, so any parent layout works and no layout
 * pass is needed to attach, move or detach it. A negative offset pushes it out at the top while the
 * next section's header scrolls into its place.
 */
public class StickyHeaderHelper {

    /** The helper currently pinning into each RecyclerView; a new helper for the same list replaces it. */
    private static final Map<RecyclerView, WeakReference<StickyHeaderHelper>> ACTIVE =
            new WeakHashMap<RecyclerView, WeakReference<StickyHeaderHelper>>();

    private final RecyclerView recyclerView;
    @SuppressWarnings("rawtypes")
    private RecyclerView.Adapter headerAdapter;
    private RecyclerView.ViewHolder headerHolder;
    private int headerViewType = RecyclerView.INVALID_TYPE;
    private int headerPosition = RecyclerView.NO_POSITION;
    private boolean attached;

    public StickyHeaderHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // The layout manager builds a new helper each time the list attaches to a window; the
            // old helper's header must not stay drawn in the overlay.
            WeakReference<StickyHeaderHelper> previousRef =
                    ACTIVE.put(recyclerView, new WeakReference<StickyHeaderHelper>(this));
            StickyHeaderHelper previous = previousRef == null ? null : previousRef.get();
            if (previous != null && previous != this) {
                previous.detachHeader();
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Makes the pinned view show the item at adapterPosition and attaches it if it is not yet
     * attached. The view holder is reused while the view type and adapter stay the same; it is
     * bound again when the position changes or when rebind is true (the data may have changed).
     *
     * @return the pinned view, or null when the list has no adapter or the position is out of range
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View attachHeader(int adapterPosition, boolean rebind) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapterPosition < 0 || adapterPosition >= adapter.getItemCount()) {
            detachHeader();
            return null;
        }
        int viewType = adapter.getItemViewType(adapterPosition);
        if (headerHolder == null || adapter != headerAdapter || viewType != headerViewType) {
            detachHeader();
            headerHolder = adapter.createViewHolder(recyclerView, viewType);
            headerAdapter = adapter;
            headerViewType = viewType;
            rebind = true;
        }
        if (rebind || adapterPosition != headerPosition) {
            adapter.bindViewHolder(headerHolder, adapterPosition);
            headerPosition = adapterPosition;
        }
        View header = headerHolder.itemView;
        if (!attached) {
            recyclerView.getOverlay().add(header);
            attached = true;
        }
        return header;
    }

    /**
     * Measures and lays out the pinned view at the list's start padding edge, moved by offset
     * pixels along the scroll axis (negative moves it up, or left for a horizontal list).
     */
    public void placeHeader(int offset, int orientation) {
        View header = getHeaderView();
        if (header == null || !attached) {
            return;
        }
        measureHeader(header, orientation);
        int left = recyclerView.getPaddingLeft();
        int top = recyclerView.getPaddingTop();
        header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        if (orientation == OrientationHelper.HORIZONTAL) {
            header.setTranslationX(offset);
            header.setTranslationY(0f);
        } else {
            header.setTranslationY(offset);
            header.setTranslationX(0f);
        }
        recyclerView.invalidate();
    }

    /**
     * The pinned view's size along the scroll axis, measured for the list's current size.
     */
    public int getHeaderSize(int orientation) {
        View header = getHeaderView();
        if (header == null) {
            return 0;
        }
        measureHeader(header, orientation);
        return orientation == OrientationHelper.HORIZONTAL ? header.getMeasuredWidth() : header.getMeasuredHeight();
    }

    public void setHeaderElevation(float elevationPx) {
        View header = getHeaderView();
        if (header != null) {
            ViewCompat.setElevation(header, Math.max(0f, elevationPx));
        }
    }

    /**
     * Takes the pinned view out of the overlay. The view holder is kept for the next attach.
     */
    public void detachHeader() {
        if (attached && headerHolder != null && recyclerView != null) {
            recyclerView.getOverlay().remove(headerHolder.itemView);
            recyclerView.invalidate();
        }
        attached = false;
    }

    public boolean isHeaderAttached() {
        return attached;
    }

    public View getHeaderView() {
        return headerHolder == null ? null : headerHolder.itemView;
    }

    /** The adapter position the pinned view was last bound to, or NO_POSITION. */
    public int getHeaderPosition() {
        return headerHolder == null ? RecyclerView.NO_POSITION : headerPosition;
    }

    private void measureHeader(View header, int orientation) {
        int innerWidth = Math.max(0, recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight());
        int innerHeight = Math.max(0, recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom());
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int widthSpec;
        int heightSpec;
        if (orientation == OrientationHelper.HORIZONTAL) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(innerHeight, View.MeasureSpec.EXACTLY);
            widthSpec = params != null && params.width >= 0
                    ? View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY);
            heightSpec = params != null && params.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
    }
}
