/*
 * ButterKnife binding for SettingActivity. The constructor finds each required view in the source,
 * casts it and assigns it to the activity's package-visible field. The quoted field name is used
 * in the error raised when a view is missing or has the wrong type. unbind nulls those fields.
 */
package com.prirozo.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.tv_geographic = Utils.findRequiredViewAsType(source, R.id.tv_geographic, "field 'tv_geographic'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
    target.tv_date_format = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tv_date_format'", TextView.class);
    target.tv_change_password = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tv_change_password'", TextView.class);
    target.tv_notification_sound = Utils.findRequiredViewAsType(source, R.id.tv_notification_sound, "field 'tv_notification_sound'", TextView.class);
    target.tv_app_sound = Utils.findRequiredViewAsType(source, R.id.tv_app_sound, "field 'tv_app_sound'", TextView.class);
    target.swAppSound = Utils.findRequiredViewAsType(source, R.id.sw_app_sound, "field 'swAppSound'", Switch.class);
    target.swNotificationSound = Utils.findRequiredViewAsType(source, R.id.sw_notification_sound, "field 'swNotificationSound'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind can run only once: target is cleared on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_geographic = null;
    target.tv_discount = null;
    target.tv_currency = null;
    target.tv_date_format = null;
    target.tv_change_password = null;
    target.tv_notification_sound = null;
    target.tv_app_sound = null;
    target.swAppSound = null;
    target.swNotificationSound = null;
  }
}
