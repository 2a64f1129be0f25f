/*
 * Connects the activity's three view fields to their views by id and clears them on unbind. The
 * constructor looks up each required view with a type check, and unbind nulls the stored target
 * and all three fields.
 */
package com.prirozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class DiscountOfferd_ViewBinding implements Unbinder {
    private DiscountOfferd target;

    public DiscountOfferd_ViewBinding(DiscountOfferd target, View source) {
        this.target = target;

        target.et_trade_professional = Utils.findRequiredViewAsType(source, R.id.et_trade_professional, "field 'et_trade_professional'", EditText.class);
        target.et_project_owner = Utils.findRequiredViewAsType(source, R.id.et_project_owner, "field 'et_project_owner'", EditText.class);
        target.bt_save_discount = Utils.findRequiredViewAsType(source, R.id.bt_save_discount, "field 'bt_save_discount'", Button.class);
    }

    @Override
    public void unbind() {
        DiscountOfferd target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_trade_professional = null;
        target.et_project_owner = null;
        target.bt_save_discount = null;
    }
}
