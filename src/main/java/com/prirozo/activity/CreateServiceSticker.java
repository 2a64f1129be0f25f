package com.prirozo.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.models.ISticker;
import com.prirozo.request.ServiceInfoRequest;
import com.prirozo.request.StickerPublishRequest;

import org.json.JSONObject;

/**
 * Creates or edits a service sticker (15004) with its PDF.
 */
public class CreateServiceSticker extends PdfStickerEditorActivity {

    @Override
    protected int getStickerType() {
        return 15004;
    }

    @Override
    protected String getSavedType() {
        return "service";
    }

    @Override
    protected Request<String> createLoadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new ServiceInfoRequest(this, stickerId, listener, errorListener);
    }

    @Override
    protected ISticker parseSticker(JSONObject data) {
        return ServiceInfoRequest.parseSticker(data);
    }

    @Override
    protected Request<JSONObject> createSaveRequest(String name, String notes, boolean publish,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return new StickerPublishRequest(StickerPublishRequest.buildPublishStickerBody(this, stickerId, name, notes,
                selectedCategory.getId(), publish, images, documentName), listener, errorListener);
    }
}
