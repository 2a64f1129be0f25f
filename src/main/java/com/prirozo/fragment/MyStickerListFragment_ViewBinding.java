/*
 * Assigns MyStickerListFragment's list container, swipe-refresh layout and empty-state frame from
 * the views of the source view passed to ButterKnife.bind, and nulls them again on unbind.
 */
package com.prirozo.fragment;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

import im.ene.toro.widget.Container;

public class MyStickerListFragment_ViewBinding implements Unbinder {
  private MyStickerListFragment target;

  public MyStickerListFragment_ViewBinding(MyStickerListFragment target, View source) {
    this.target = target;

    // Lookups are required: a missing id or a view of the wrong class throws naming the quoted
    // field.
    target.stickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.stickerRecycler, "field 'stickerRecyclerView'", Container.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.frameNoContent, "field 'noContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStickerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the nulling below after the binding forgets
    // it, and a second unbind hits the null check.
    this.target = null;

    target.stickerRecyclerView = null;
    target.swipeToRefresh = null;
    target.noContent = null;
  }
}
