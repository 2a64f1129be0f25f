/*
 * Binds FullImageViewActivity's pager, page indicator and indicator container fields to views
 * looked up by id inside the given source view, and later sets those fields back to null. The
 * constructor fills the fields, and unbind clears them exactly once, since it drops its own
 * reference before clearing.
 */
package com.prirozo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;
import com.rd.PageIndicatorView;

public class FullImageViewActivity_ViewBinding implements Unbinder {
    private FullImageViewActivity target;

    public FullImageViewActivity_ViewBinding(FullImageViewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the stated class, naming
        // the field in the message.
        target.pager = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'pager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", PageIndicatorView.class);
        target.indicaror_container = Utils.findRequiredViewAsType(source, R.id.indicaror_container, "field 'indicaror_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FullImageViewActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.indicatorView = null;
        target.indicaror_container = null;
    }
}
