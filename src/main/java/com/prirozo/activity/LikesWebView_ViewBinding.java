/*
 * Binds LikesWebView's WebView and toolbar from a source view and nulls them in unbind;
 * ButterKnife.bind(this) in the activity builds it.
 */
package com.prirozo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class LikesWebView_ViewBinding implements Unbinder {
    private LikesWebView activity;

    public LikesWebView_ViewBinding(LikesWebView target, View source) {
        this.activity = target;

        // Throws IllegalStateException naming the field when an id is missing or its view is of
        // another type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.like_web_view, "field 'webView'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    // Clears the view references bound in the constructor.
    @Override
    public void unbind() {
        LikesWebView target = this.activity;
        // A repeated unbind returns here because activity was nulled the first time.
        if (target == null) {
            return;
        }
        this.activity = null;

        target.webView = null;
        target.toolbar = null;
    }

}
