package com.prirozo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.R;
import com.prirozo.models.DesignStyle;
import com.prirozo.models.ISticker;
import com.prirozo.request.DesignShortSaveRequest;
import com.prirozo.request.CheckPrimaryInfoRequest;

import org.json.JSONObject;

/**
 * Creates or edits a design sticker (15003) with its design style.
 */
public class CreateDesignStickerActivity extends StickerEditorActivity {

    private static final int REQUEST_DESIGN_STYLE = 10;

    @BindView(R.id.item_design_style)
    LinearLayout itemDesignStyle;
    @BindView(R.id.txt_design_style)
    TextView txtDesignStyle;
    @BindView(R.id.create_sticker_part2)
    TextView txt_info_part2;
    @BindView(R.id.create_sticker_part3)
    TextView txt_info_part3;

    private DesignStyle designStyle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_design_sticker;
    }

    @Override
    protected int getStickerType() {
        return 15003;
    }

    @Override
    protected String getSavedType() {
        return "design";
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        itemDesignStyle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_design_style) {
            startActivityForResult(pickerIntent(DesignStyleActivity.class, "design_style", designStyle), REQUEST_DESIGN_STYLE);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPicked(int requestCode, Intent data) {
        if (requestCode == REQUEST_DESIGN_STYLE) {
            showDesignStyle((DesignStyle) data.getParcelableExtra("design_style"));
        } else {
            super.onPicked(requestCode, data);
        }
    }

    private void showDesignStyle(DesignStyle style) {
        designStyle = style;
        txtDesignStyle.setText(style != null ? style.getName() : "");
    }

    @Override
    protected void showSticker(ISticker sticker) {
        super.showSticker(sticker);
        showDesignStyle(sticker.getDesignStyle());
    }

    @Override
    protected Request<String> createLoadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new CheckPrimaryInfoRequest(this, stickerId, listener, errorListener);
    }

    @Override
    protected ISticker parseSticker(JSONObject data) {
        return CheckPrimaryInfoRequest.parseSticker(data);
    }

    @Override
    protected Request<JSONObject> createSaveRequest(String name, String notes, boolean publish,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return new DesignShortSaveRequest(DesignShortSaveRequest.buildCreateStickerBody(this, stickerId, name,
                designStyle != null ? designStyle.getCode() : 0, notes, selectedCategory.getId(), publish, images),
                listener, errorListener);
    }
}
