/*
 * Connects HotLeadListFragment's noContent and content fields to views in the source view when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package com.prirozo.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class HotLeadListFragment_ViewBinding implements Unbinder {
  private HotLeadListFragment target;

  public HotLeadListFragment_ViewBinding(HotLeadListFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, with the quoted field name in the message.
    target.noContent = Utils.findRequiredViewAsType(source, R.id.frameNoContent, "field 'noContent'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotLeadListFragment target = this.target;
    // Allowed once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noContent = null;
    target.content = null;
  }
}
