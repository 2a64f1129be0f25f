/*
 * Extends the staggered grid layout so that a StickyHeaderDecorator is told which items are sticky
 * and what is visible. After each layout, refreshStickyPositions records the index of every a_2
 * item in the handler's a() list. Once the manager is attached, each layout and each nonzero
 * scroll passes the decorator the first visible position, the attached children at sticky
 * positions, and whether any span shows position 0 completely. The decorator and
 * StickyHeaderHelper are built in onAttachedToWindow, so values set earlier stay in fields and are
 * handed over there.
 */
package com.prirozo.customwidgets;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brandongogetap.stickyheaders.a.a_2;
import com.brandongogetap.stickyheaders.a.b_2;
import com.prirozo.customwidgets.helper.StickyHeaderHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickyLayoutManager extends StaggeredGridLayoutManager {
	/**
	 * Adapter indices of a_2 items, in ascending order, rebuilt on every layout.
	 */
	private List<Integer> stickyPositions;
	/**
	 * It is -1 by default and after setStickyEnabled(false); setStickyEnabled(true) stores 5.
	 */
	private int stickyState;
	private b_2 stickyHeaderHandler;
	private StickyHeaderDecorator headerDecorator;
	private com.brandongogetap.stickyheaders.a.c headerCallback;
	private StickyHeaderHelper headerHelper;

	public StickyLayoutManager(int spanCount, int orientation, b_2 handler) {
		super(spanCount, orientation);
		this.stickyPositions = new ArrayList();
		this.stickyState = -1;
		this.setStickyHeaderHandler(handler);
	}

	private void setStickyHeaderHandler(b_2 handler) {
		Preconditions.checkNotNull(handler, "StickyHeaderHandler == null");
		this.stickyHeaderHandler = handler;
	}

	public void setStickyEnabled(boolean enabled) {
		// Sets the field and then goes through setStickyState, so an attached decorator gets the
		// new value too.
		this.stickyState = enabled ? 5 : -1;
		this.setStickyState(this.stickyState);
	}

	public void setStickyState(int state) {
		stickyState = state;
		// The decorator exists only after onAttachedToWindow runs, and that method applies the state
		// stored here.
		if (headerDecorator != null) {
			headerDecorator.setStickyState(state);
		}
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// This runs after super so the header update below reads the freshly laid-out children.
		super.onLayoutChildren(recycler, state);

		this.refreshStickyPositions();
		if (this.headerDecorator != null) {
			this.updateStickyHeaders();
		}

	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int scrollOffset = 0;

		try {
			scrollOffset = super.scrollVerticallyBy(dy, recycler, state);

			// A zero result, as when the list is already at its end, skips the header update.
			if (Math.abs(scrollOffset) > 0 && headerDecorator != null) {
				int areEdgesAtFirstPosition = 0;
				// Only element 0 of the first visible positions is used. The flag is set if any span has position 0 completely visible.
				int[] endPositions = findFirstVisibleItemPositions((int[])null);
				int[] startPositions = findFirstCompletelyVisibleItemPositions((int[])null);

				// Set when any span reports position 0
				for (int i = 0; i < startPositions.length; i++) {

					int visibleEdgePostion = startPositions[i];

					if (visibleEdgePostion == 0) {
						areEdgesAtFirstPosition = 1;
						break;
					}
				}
				// For example, with two spans, first visible [4, 5] and completely visible [6, 0]
				// send 4 and true.
				headerDecorator.updateHeaderState(endPositions[0], getStickyViews(), headerHelper, areEdgesAtFirstPosition == 1);

			}
		} catch (Exception e) {
			// Any exception during the scroll or the header update is printed, and the method
			// reports that it scrolled 0 pixels.
			e.printStackTrace();
			scrollOffset = 0;
		}
		return scrollOffset;
	}

	/**
	 * Same header update as scrollVerticallyBy, but exceptions here reach the caller.
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

		int scrollOffset = super.scrollHorizontallyBy(dx, recycler, state);

		if (Math.abs(scrollOffset) > 0 && headerDecorator != null) {
			int areEdgesAtFirstPosition = 0;
			int[] endPositions = findFirstVisibleItemPositions((int[])null);
			int[] startPositions = findFirstCompletelyVisibleItemPositions((int[])null);

			// Set when any span reports position 0
			for (int i = 0; i < startPositions.length; i++) {

				int visibleEdgePostion = startPositions[i];

				if (visibleEdgePostion == 0) {
					areEdgesAtFirstPosition = 1;
					break;
				}
			}
			headerDecorator.updateHeaderState(endPositions[0], getStickyViews(), headerHelper, areEdgesAtFirstPosition == 1);

		}

		return scrollOffset;
	}

	@Override
	public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
		super.removeAndRecycleAllViews(recycler);
		if (this.headerDecorator != null) {
			// Clears the decorator's header once every child view has been removed and recycled.
			this.headerDecorator.clearHeader();
		}

	}

	/**
	 * The helper and decorator are rebuilt on every call. The stored state, callback and positions
	 * are applied to the new decorator before super.onAttachedToWindow runs.
	 */
	@Override
	public void onAttachedToWindow(RecyclerView view) {
		Preconditions.validateRecyclerView(view);
		this.headerHelper = new StickyHeaderHelper(view);
		this.headerDecorator = new StickyHeaderDecorator(view);
		this.headerDecorator.setStickyState(this.stickyState);
		this.headerDecorator.setHeaderCallback(this.headerCallback);
		// With no stored positions nothing is sent now; the next onLayoutChildren supplies them.
		if (this.stickyPositions.size() > 0) {
			this.headerDecorator.setStickyPositions(this.stickyPositions);
			this.updateStickyHeaders();
		}

		super.onAttachedToWindow(view);
	}

	private void updateStickyHeaders() {
		// Resets the decorator for the current orientation before the header state is worked out
		// again from the visible items.
		this.headerDecorator.reset(this.getOrientation());

		if (this.headerDecorator != null) {

			int areEdgesAtFirstPosition = 0;
			int[] endPositions = findFirstVisibleItemPositions((int[])null);
			int[] startPositions = findFirstCompletelyVisibleItemPositions((int[])null);

			// Set when any span reports position 0
			for (int i = 0; i < startPositions.length; i++) {

				int visibleEdgePostion = startPositions[i];

				if (visibleEdgePostion == 0) {
					areEdgesAtFirstPosition = 1;
					break;
				}
			}
			headerDecorator.updateHeaderState(endPositions[0], getStickyViews(), headerHelper, areEdgesAtFirstPosition == 1);

		}

	}

	/**
	 * Maps each attached child at a sticky position to its view, in child order; sticky positions
	 * scrolled off screen get no entry.
	 */
	private Map<Integer, View> getStickyViews() {
		Map<Integer, View> stickyViewMap = new LinkedHashMap();

		for (int i = 0; i < this.getChildCount(); ++i) {
			View view = this.getChildAt(i);
			int position = getPosition(view);
			if (this.stickyPositions.contains(position)) {
				stickyViewMap.put(position, view);
			}
		}

		return stickyViewMap;
	}

	private void refreshStickyPositions() {
		// Clearing first makes sure that positions from an earlier data set never linger, even
		// when a() returns null.
		this.stickyPositions.clear();
		List data = this.stickyHeaderHandler.a();
		// A null list leaves no sticky positions, and the decorator still receives the empty list.
		if (data == null) {
			if (this.headerDecorator != null) {
				this.headerDecorator.setStickyPositions(this.stickyPositions);
			}

		} else {
			for (int i = 0; i < data.size(); ++i) {
				// For example, a list whose items 0 and 3 are a_2 instances gives positions [0,
				// 3].
				if (data.get(i) instanceof a_2) {
					this.stickyPositions.add(i);
				}
			}

			if (this.headerDecorator != null) {
				this.headerDecorator.setStickyPositions(this.stickyPositions);
			}

		}
	}
}
