/*
 * Connects each view field of the card view holder to its layout view by id, and disconnects them
 * on unbind. The constructor looks up every id in the source view and casts it to the field's
 * type. unbind clears the target and then every field, and it can succeed only once per binding
 * object.
 */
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
   /**
    * Holder whose fields this object fills. It stays set until unbind, and null afterwards marks
    * the bindings as cleared.
    */
   private ListAdapter.StickerCardItems target;

   /**
    * Each lookup searches the given source view for the id and casts the result to the requested
    * class. The quoted field description is what names the field if the view is missing or has
    * another type, so the holder's layout must contain all sixteen ids.
    */
   public ListAdapter$StickerCardItems_ViewBinding(ListAdapter.StickerCardItems target, View source) {
      this.target = target;
      target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
      target.linService = Utils.findRequiredViewAsType(source, R.id.linService, "field 'linService'", LinearLayout.class);
      target.txtService = Utils.findRequiredViewAsType(source, R.id.txtService, "field 'txtService'", TextView.class);
      target.linCity = Utils.findRequiredViewAsType(source, R.id.linCity, "field 'linCity'", LinearLayout.class);
      target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
      target.linCountry = Utils.findRequiredViewAsType(source, R.id.linCountry, "field 'linCountry'", LinearLayout.class);
      target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
      // For the three image fields the layout ids (iv_country, iv_profile, iv_fav) differ from the
      // field names, so renaming either side has to keep the id argument in step.
      target.imgCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'imgCountry'", ImageView.class);
      target.linWeb = Utils.findRequiredViewAsType(source, R.id.linWeb, "field 'linWeb'", LinearLayout.class);
      target.txtWebsite = Utils.findRequiredViewAsType(source, R.id.txtWebsite, "field 'txtWebsite'", TextView.class);
      target.linProfile = Utils.findRequiredViewAsType(source, R.id.linProfile, "field 'linProfile'", LinearLayout.class);
      target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txtProfile, "field 'txtProfile'", TextView.class);
      target.imgProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'imgProfile'", ImageView.class);
      target.imgFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'imgFav'", ImageView.class);
      target.btnEnquire = Utils.findRequiredViewAsType(source, R.id.btnEnquire, "field 'btnEnquire'", Button.class);
      target.cordiImg = Utils.findRequiredViewAsType(source, R.id.cordiImg, "field 'cordiImg'", CoordinatorLayout.class);
   }

   /**
    * A second call finds target already null and throws IllegalStateException instead of clearing
    * again.
    */
   public void unbind() {
      ListAdapter.StickerCardItems target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing this.target before the fields is what makes any later unbind call take the
         // exception branch.
         this.target = null;
         // Nulling every field drops the holder's references to the inflated views.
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
