package com.prirozo.adapters;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirozo.R;

public class ListAdapter$StickerCardItems_ViewBinding implements Unbinder {
   private ListAdapter.StickerCardItems target;

   public ListAdapter$StickerCardItems_ViewBinding(ListAdapter.StickerCardItems target, View source) {
      this.target = target;
      target.txtName = Utils.a(source, R.id.txtName, "field 'txtName'", TextView.class);
      target.linService = Utils.a(source, R.id.linService, "field 'linService'", LinearLayout.class);
      target.txtService = Utils.a(source, R.id.txtService, "field 'txtService'", TextView.class);
      target.linCity = Utils.a(source, R.id.linCity, "field 'linCity'", LinearLayout.class);
      target.txtCity = Utils.a(source, R.id.txtCity, "field 'txtCity'", TextView.class);
      target.linCountry = Utils.a(source, R.id.linCountry, "field 'linCountry'", LinearLayout.class);
      target.txtCountry = Utils.a(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
      target.imgCountry = Utils.a(source, R.id.iv_country, "field 'imgCountry'", ImageView.class);
      target.linWeb = Utils.a(source, R.id.linWeb, "field 'linWeb'", LinearLayout.class);
      target.txtWebsite = Utils.a(source, R.id.txtWebsite, "field 'txtWebsite'", TextView.class);
      target.linProfile = Utils.a(source, R.id.linProfile, "field 'linProfile'", LinearLayout.class);
      target.txtProfile = Utils.a(source, R.id.txtProfile, "field 'txtProfile'", TextView.class);
      target.imgProfile = Utils.a(source, R.id.iv_profile, "field 'imgProfile'", ImageView.class);
      target.imgFav = Utils.a(source, R.id.iv_fav, "field 'imgFav'", ImageView.class);
      target.btnEnquire = Utils.a(source, R.id.btnEnquire, "field 'btnEnquire'", Button.class);
      target.cordiImg = Utils.a(source, R.id.cordiImg, "field 'cordiImg'", CoordinatorLayout.class);
   }

   public void unbind() {
      ListAdapter.StickerCardItems target = this.target;
      // A second unbind throws IllegalStateException. Afterwards every bound field on the holder
      // is null, so bindCard and the favorite click handler must not run on it again.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later call fail the check above.
         this.target = null;
         target.txtName = null;
         target.linService = null;
         target.txtService = null;
         target.linCity = null;
         target.txtCity = null;
         target.linCountry = null;
         target.txtCountry = null;
         target.imgCountry = null;
         target.linWeb = null;
         target.txtWebsite = null;
         target.linProfile = null;
         target.txtProfile = null;
         target.imgProfile = null;
         target.imgFav = null;
         target.btnEnquire = null;
         target.cordiImg = null;
      }
   }
}
