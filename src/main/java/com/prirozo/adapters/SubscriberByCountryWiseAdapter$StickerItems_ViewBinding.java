/*
 * Binds the picture, name and category views of a subscriber row into a StickerItems holder, and
 * clears them on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class SubscriberByCountryWiseAdapter$StickerItems_ViewBinding implements Unbinder {
    private SubscriberByCountryWiseAdapter.StickerItems target;

    public SubscriberByCountryWiseAdapter$StickerItems_ViewBinding(SubscriberByCountryWiseAdapter.StickerItems target, View source) {
        this.target = target;

        // Each lookup is required: the row must hold user_pic as an ImageView, and user_name and
        // user_post as TextViews.
        target.user_pic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'user_pic'", ImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.user_post = Utils.findRequiredViewAsType(source, R.id.user_post, "field 'user_post'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriberByCountryWiseAdapter.StickerItems target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so a repeated unbind throws instead of running
        // again.
        this.target = null;

        target.user_pic = null;
        target.user_name = null;
        target.user_post = null;
    }
}
