/*
 * Finds the category-name TextView in a child row, assigns it to a CategoryViewHolder, and
 * releases it on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class StickerCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    private StickerCategoryAdapter.CategoryViewHolder target;

    public StickerCategoryAdapter$CategoryViewHolder_ViewBinding(StickerCategoryAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        // A missing category_name view, or one that is not a TextView, makes this constructor
        // fail.
        target.txtCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'txtCategoryName'", TextView.class);
    }

    @Override
    public void unbind() {
        StickerCategoryAdapter.CategoryViewHolder target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCategoryName = null;
    }
}
