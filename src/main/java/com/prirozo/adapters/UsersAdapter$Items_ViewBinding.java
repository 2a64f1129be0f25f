/*
 * Finds the userName TextView in a user row for an Items holder and releases it on unbind.
 */
package com.prirozo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class UsersAdapter$Items_ViewBinding implements Unbinder {
    private UsersAdapter.Items target;

    public UsersAdapter$Items_ViewBinding(UsersAdapter.Items target, View source) {
        this.target = target;

        // The lookup is required, so the row must contain userName as a TextView.
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    }

    @Override
    public void unbind() {
        UsersAdapter.Items target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes later unbind calls throw.
        this.target = null;

        target.userName = null;
    }
}
