/*
 * Looks up the arrow image and the group-name text in a group row, stores them in a
 * CategoryGroupViewHolder, and clears them on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class StickerCategoryAdapter$CategoryGroupViewHolder_ViewBinding implements Unbinder {
    private StickerCategoryAdapter.CategoryGroupViewHolder target;

    public StickerCategoryAdapter$CategoryGroupViewHolder_ViewBinding(StickerCategoryAdapter.CategoryGroupViewHolder target, View source) {
        this.target = target;

        // Both lookups are required, so each id must exist in the row with the matching view type,
        // or construction fails.
        target.arrow = Utils.findRequiredViewAsType(source, R.id.list_item_arrow, "field 'arrow'", ImageView.class);
        target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.list_item_group_name, "field 'txtGroupName'", TextView.class);
    }

    @Override
    public void unbind() {
        StickerCategoryAdapter.CategoryGroupViewHolder target = this.target;
        // unbind works once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arrow = null;
        target.txtGroupName = null;
    }
}
