/*
 * Binds InformationActivity's four view fields to views found under a source view and clears them
 * again; ButterKnife.bind(this) in the activity builds this class, and unbind drops both the views
 * and the activity reference.
 */
package com.prirozo.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;
import com.rd.PageIndicatorView;

public class InformationActivity_ViewBinding implements Unbinder {
    private InformationActivity activity;

    public InformationActivity_ViewBinding(InformationActivity target, View source) {
        this.activity = target;

        // Each lookup fails with an IllegalStateException naming the quoted field when the id is
        // missing from the layout or the view has another type.
        target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragmentPager, "field 'fragmentPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
        target.btnGotIt = Utils.findRequiredViewAsType(source, R.id.btn_gotit, "field 'btnGotIt'", Button.class);
    }

    // Clears the view references bound in the constructor.
    @Override
    public void unbind() {
        InformationActivity target = this.activity;
        // A second unbind finds activity already null and returns, so repeated calls do nothing.
        if (target == null) {
            return;
        }
        this.activity = null;

        target.fragmentPager = null;
        target.toolbar = null;
        target.pageIndicatorView = null;
        target.btnGotIt = null;
    }

}
