/*
 * Wires the row container, name text and check image of a sub-category row into a City holder, and
 * nulls them on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class SubCategoryAdapter$City_ViewBinding implements Unbinder {
    private SubCategoryAdapter.City target;

    public SubCategoryAdapter$City_ViewBinding(SubCategoryAdapter.City target, View source) {
        this.target = target;

        // All three lookups are required: the row must contain relItem as a RelativeLayout,
        // txtName as a TextView and imgCheck as an ImageView.
        target.relItem = Utils.findRequiredViewAsType(source, R.id.relItem, "field 'relItem'", RelativeLayout.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        SubCategoryAdapter.City target = this.target;
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relItem = null;
        target.txtName = null;
        target.imgCheck = null;
    }
}
