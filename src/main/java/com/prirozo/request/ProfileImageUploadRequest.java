/*
 * Uploads a profile picture as a multipart POST. The constructor reads the image at path through
 * ImageUtils.readJpegBytes and sends it as ProfileImage.jpg under the field "image". It adds four
 * text parameters, of which only the token varies.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.prirozo.img.ImageUtils;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ProfileImageUploadRequest extends MultipartBaseRequest {
    Map<String, String> params = new HashMap<>();
    Map<String, FilePart> files = new HashMap<>();

    public ProfileImageUploadRequest(Context ctx, String path, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.uploadProfilePicUrl, listener, errorListener);

        params.put("securityToken", AppPreferences.getAccessToken(ctx));
        // imageType, separator and url are fixed strings, so every profile upload carries the same
        // three values.
        params.put("imageType", "primary_sisimage");
        params.put("separator", "verification");
        params.put("url", "profileimage");

        FilePart filePart = new FilePart("ProfileImage.jpg", ImageUtils.readJpegBytes(ctx, path), "image/jpeg");
        files.put("image", filePart);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Map<String, FilePart> getFiles() throws AuthFailureError {
        return files;
    }
}
