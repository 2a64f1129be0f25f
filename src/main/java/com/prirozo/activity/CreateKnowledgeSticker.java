package com.prirozo.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.models.ISticker;
import com.prirozo.request.KnowledgeShortSaveRequest;
import com.prirozo.request.StickerLookupRequest;

import org.json.JSONObject;

/**
 * Creates or edits a knowledge (info/article) sticker (15002) with its PDF.
 */
public class CreateKnowledgeSticker extends PdfStickerEditorActivity {

    @Override
    protected int getStickerType() {
        return 15002;
    }

    @Override
    protected String getSavedType() {
        return "info";
    }

    @Override
    protected Request<String> createLoadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StickerLookupRequest(this, stickerId, listener, errorListener);
    }

    @Override
    protected ISticker parseSticker(JSONObject data) {
        return StickerLookupRequest.parseSticker(data);
    }

    @Override
    protected Request<JSONObject> createSaveRequest(String name, String notes, boolean publish,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return new KnowledgeShortSaveRequest(KnowledgeShortSaveRequest.buildCreateProfileBody(this, stickerId, name, notes,
                selectedCategory.getId(), publish, images, documentName), listener, errorListener);
    }
}
