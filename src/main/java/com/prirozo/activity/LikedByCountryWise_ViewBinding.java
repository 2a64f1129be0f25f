/*
 * Binds LikedByCountryWise's RecyclerView and toolbar from a source view and clears them in
 * unbind; ButterKnife.bind(this) in the activity builds it.
 */
package com.prirozo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class LikedByCountryWise_ViewBinding implements Unbinder {
    private LikedByCountryWise activity;

    public LikedByCountryWise_ViewBinding(LikedByCountryWise target, View source) {
        this.activity = target;

        // Fails with an IllegalStateException naming the field if either id is absent or has the
        // wrong view type.
        target.country_wise_like_recycler = Utils.findRequiredViewAsType(source, R.id.country_wise_like_recycler, "field 'country_wise_like_recycler'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    // Clears the view references bound in the constructor.
    @Override
    public void unbind() {
        LikedByCountryWise target = this.activity;
        // Returns early on a second call, since the first already nulled activity.
        if (target == null) {
            return;
        }
        this.activity = null;

        target.country_wise_like_recycler = null;
        target.toolbar = null;
    }

}
