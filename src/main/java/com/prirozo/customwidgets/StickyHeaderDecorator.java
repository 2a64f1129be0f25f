package com.prirozo.customwidgets;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brandongogetap.stickyheaders.a.c;
import com.prirozo.customwidgets.helper.StickyHeaderHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Decides which sticky header is pinned and where, from what the layout manager reports after each
 * layout and scroll; StickyHeaderHelper does the pinning.
 *
 * The pinned header is the last header at or before the first visible position (or a later
 * attached header whose row has already reached the list's top edge), unless that header's own row
 * still sits below the top edge, in which case the section above it is the current one. When the
 * next header's row reaches the pinned view, the pinned view is pushed out by the overlap. Nothing
 * is pinned while the list is at its very top, while the sticky state is negative, or when there
 * are no headers.
 */
public class StickyHeaderDecorator {

    private final RecyclerView recyclerView;
    private int stickyState = -1;
    private c headerCallback;
    private List<Integer> stickyPositions = Collections.emptyList();
    private int orientation = OrientationHelper.VERTICAL;
    private boolean dirty = true;
    private StickyHeaderHelper helper;
    private int shownPosition = RecyclerView.NO_POSITION;
    private View shownView;

    public StickyHeaderDecorator(RecyclerView recyclerView) {
        Preconditions.validateRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * A negative state turns pinning off (and takes any pinned header away); zero or more turns it
     * on, the value being the pinned header's elevation in dp.
     */
    public void setStickyState(int state) {
        stickyState = state;
        if (state < 0) {
            clearHeader();
        } else if (helper != null && shownView != null) {
            helper.setHeaderElevation(elevationPx());
        }
    }

    public int getStickyState() {
        return stickyState;
    }

    public void setHeaderCallback(c callback) {
        headerCallback = callback;
    }

    /**
     * The adapter positions of the headers. The list is kept, not copied: the caller refills it in
     * place.
     */
    public void setStickyPositions(List<Integer> positions) {
        stickyPositions = positions == null ? Collections.<Integer>emptyList() : positions;
        dirty = true;
    }

    /**
     * Called before each update after a layout: takes the scroll orientation and has the pinned
     * view bound again on the next update, since the data may have changed.
     */
    public void reset(int orientation) {
        this.orientation = orientation;
        dirty = true;
    }

    /**
     * @param firstVisiblePosition the first visible adapter position
     * @param visibleHeaders       the attached header rows by adapter position
     * @param helper               pins the header view
     * @param atTop                true while the list shows its first item completely
     */
    public void updateHeaderState(int firstVisiblePosition, Map<Integer, View> visibleHeaders,
                                  StickyHeaderHelper helper, boolean atTop) {
        if (helper != null && helper != this.helper) {
            clearHeader();
            this.helper = helper;
        }
        if (this.helper == null) {
            return;
        }
        if (stickyState < 0 || atTop || stickyPositions.isEmpty()) {
            clearHeader();
            return;
        }

        int candidate = headerAtOrBefore(firstVisiblePosition);
        if (visibleHeaders != null) {
            // In a grid the first visible position of one span can lie above a full-width header
            // that has already reached the top edge; that header is the current one.
            for (Map.Entry<Integer, View> entry : visibleHeaders.entrySet()) {
                Integer position = entry.getKey();
                if (position != null && position > candidate && entry.getValue() != null
                        && startOf(entry.getValue()) <= startEdge()) {
                    candidate = position;
                }
            }
        }
        if (candidate != RecyclerView.NO_POSITION && visibleHeaders != null) {
            View inPlace = visibleHeaders.get(candidate);
            if (inPlace != null && startOf(inPlace) > startEdge()) {
                candidate = headerAtOrBefore(candidate - 1);
            }
        }
        if (candidate == RecyclerView.NO_POSITION) {
            clearHeader();
            return;
        }

        int oldPosition = shownPosition;
        View oldView = shownView;
        View header = this.helper.attachHeader(candidate, dirty || candidate != oldPosition);
        if (header == null) {
            clearHeader();
            return;
        }
        dirty = false;
        if (candidate != oldPosition || header != oldView) {
            if (oldView != null && headerCallback != null) {
                headerCallback.b(oldView, oldPosition);
            }
            shownPosition = candidate;
            shownView = header;
            if (headerCallback != null) {
                headerCallback.a(header, candidate);
            }
        }
        this.helper.setHeaderElevation(elevationPx());

        int offset = 0;
        int next = headerAfter(candidate);
        View nextView = next == RecyclerView.NO_POSITION || visibleHeaders == null ? null : visibleHeaders.get(next);
        if (nextView != null) {
            int limit = startEdge() + this.helper.getHeaderSize(orientation);
            int nextStart = startOf(nextView);
            if (nextStart < limit) {
                offset = nextStart - limit;
            }
        }
        this.helper.placeHeader(offset, orientation);
    }

    /** Takes the pinned header away, if any. */
    public void clearHeader() {
        if (helper != null) {
            helper.detachHeader();
        }
        if (shownView != null && headerCallback != null) {
            headerCallback.b(shownView, shownPosition);
        }
        shownView = null;
        shownPosition = RecyclerView.NO_POSITION;
        dirty = true;
    }

    /** The adapter position of the pinned header, or NO_POSITION. */
    public int getShownPosition() {
        return shownPosition;
    }

    private int headerAtOrBefore(int position) {
        int found = RecyclerView.NO_POSITION;
        if (position < 0) {
            return found;
        }
        for (int i = 0; i < stickyPositions.size(); i++) {
            Integer p = stickyPositions.get(i);
            if (p != null && p <= position && p > found) {
                found = p;
            }
        }
        return found;
    }

    private int headerAfter(int position) {
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < stickyPositions.size(); i++) {
            Integer p = stickyPositions.get(i);
            if (p != null && p > position && (found == RecyclerView.NO_POSITION || p < found)) {
                found = p;
            }
        }
        return found;
    }

    private int startOf(View view) {
        return Math.round(orientation == OrientationHelper.HORIZONTAL ? view.getX() : view.getY());
    }

    private int startEdge() {
        return orientation == OrientationHelper.HORIZONTAL ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
    }

    private float elevationPx() {
        return stickyState <= 0 ? 0f : stickyState * recyclerView.getResources().getDisplayMetrics().density;
    }
}
