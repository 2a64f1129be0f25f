/*
 * Attaches the note TextView of a header row to a Data holder and releases it on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class SubCategoryAdapter$Data_ViewBinding implements Unbinder {
    private SubCategoryAdapter.Data target;

    public SubCategoryAdapter$Data_ViewBinding(SubCategoryAdapter.Data target, View source) {
        this.target = target;

        // Fails if txtNote is absent or is not a TextView.
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    }

    @Override
    public void unbind() {
        SubCategoryAdapter.Data target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtNote = null;
    }
}
