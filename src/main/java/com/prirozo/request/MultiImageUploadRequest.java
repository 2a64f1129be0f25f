/*
 * Uploads several images in one multipart POST. Each path is read through ImageUtils.readJpegBytes
 * and becomes a JPEG part under an indexed field. The token and a mapped type name go in the text
 * parameters that getParams returns.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.prirozo.img.ImageUtils;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiImageUploadRequest extends MultipartBaseRequest {
    Map<String, String> params = new HashMap<>();
    Map<String, FilePart> files = new HashMap<>();

    public MultiImageUploadRequest(Context ctx, int imageType, List<String> pathList, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.uploadMobileUrl, listener, errorListener);

        params.put("securityToken", AppPreferences.getAccessToken(ctx));

        params.put("imageType", imageTypeFor(imageType));

        // index numbers both the field and the file name in list order, so paths [a, b] give
        // image[0] as iStickerImage0.jpg and image[1] as iStickerImage1.jpg. An empty list adds no
        // file parts.
        int index = 0;
        for (String s: pathList) {
            FilePart filePart = new FilePart("iStickerImage" + index + ".jpg", ImageUtils.readJpegBytes(ctx, s), "image/jpeg");
            files.put("image[" + index + "]", filePart);
            index++;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Map<String, FilePart> getFiles() throws AuthFailureError {
        return files;
    }

    /**
     * Four codes map to names. Unlike ImageUploadRequest, an unknown code yields null instead of
     * an empty string, and that null is stored as the imageType value.
     */
    private String imageTypeFor(int imageType) {
        switch (imageType) {
            case 15001:
                return "primary_pisimage";
            case 15002:
                return "primary_kisimage";
            case 15003:
                return "primary_disimage";
            case 15004:
                return "primary_sisdoc";
        }
        return null;
    }
}
