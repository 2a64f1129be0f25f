/*
 * Wires UsersActivity's four view fields to views in a given root: the constructor looks up each
 * required id, checks its type and assigns it, failing at once if one is missing or of the wrong
 * type. unbind nulls those fields and may run only once; a second call throws.
 */
package com.prirozo.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class UsersActivity_ViewBinding implements Unbinder {
  private UsersActivity target;

  public UsersActivity_ViewBinding(UsersActivity target, View source) {
    this.target = target;

    // The toolbar assigned here is UsersActivity's own field, which shadows BaseActivity's, so
    // setToolbar must copy it across afterwards.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.frameNoContent, "field 'noContent'", FrameLayout.class);
    target.userRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerViewUser, "field 'userRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so the null check catches a repeated unbind.
    UsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeToRefresh = null;
    target.noContent = null;
    target.userRecycler = null;
  }
}
