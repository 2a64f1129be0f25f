/*
 * Binds SignInActivity's four annotated view fields from a source view and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which fails when the id is absent or the view
 * has another type.
 */
package com.prirozo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;
import com.rd.PageIndicatorView;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", PageIndicatorView.class);

        target.tv_signin = Utils.findRequiredViewAsType(source, R.id.tv_signin, "field 'tv_signin'", TextView.class);
        target.tv_signup = Utils.findRequiredViewAsType(source, R.id.tv_signup, "field 'tv_signup'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and returns.
        if (target == null) {
            return;
        }
        target.pager = null;
        target.indicatorView = null;
        target.tv_signin = null;
        target.tv_signup = null;
        target = null;
    }
}
