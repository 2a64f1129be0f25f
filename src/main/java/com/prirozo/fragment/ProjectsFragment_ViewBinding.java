/*
 * Binds and clears the two ButterKnife fields of ProjectsFragment: the constructor looks up each
 * required view by id and casts it, and unbind sets both to null. unbind works once; a second call
 * finds target null and throws IllegalStateException.
 */
package com.prirozo.fragment;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

/**
 * Provides unbinding from butter knife.
 */
public class ProjectsFragment_ViewBinding implements Unbinder {
  private ProjectsFragment target;

  public ProjectsFragment_ViewBinding(ProjectsFragment target, View source) {
    this.target = target;

    target.noContent = Utils.findRequiredViewAsType(source, R.id.frameNoContent, "field 'noContent'", FrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectsFragment target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noContent = null;
    target.swipeToRefresh = null;
  }
}
