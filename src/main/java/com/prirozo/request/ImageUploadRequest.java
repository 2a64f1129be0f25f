/*
 * Uploads one file from local storage as a multipart POST to the document upload endpoint. The
 * constructor reads the whole file into memory and labels it as a PDF under the form field
 * "image". It also puts the token and a type name in the text parameters, and getParams and
 * getFiles hand those two maps to MultipartBaseRequest.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.JsonUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageUploadRequest extends MultipartBaseRequest {
    Map<String, String> params = new HashMap<>();
    Map<String, FilePart> files = new HashMap<>();

    public ImageUploadRequest(Context ctx, int imageType, String path, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.uploadDocUrl, listener, errorListener);

        params.put("securityToken", AppPreferences.getAccessToken(ctx));

        params.put("imageType", imageTypeFor(imageType));

        // The part's file name is built from the numeric type, so imageType 15002 gives
        // "notes_15002.pdf". The content type is always application/pdf, whatever the file holds.
        FilePart filePart = new FilePart("notes_" + imageType + ".pdf", readFileBytes(path), "application/pdf");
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

    /**
     * Only codes 15002 and 15004 have names here; any other code sends imageType as an empty
     * string.
     */
    private String imageTypeFor(int imageType) {
        switch (imageType) {
            case 15002:
                return "primary_kisdoc";
            case 15004:
                return "primary_sisdoc";
        }
        return "";
    }

    /**
     * Reads the whole file at once. If it can't be read, the stack trace is printed and null is
     * returned, and that null becomes the part's data.
     */
    private byte[] readFileBytes(String filePath) {
        byte[] data = null;
        try {
            data = FileUtils.readFileToByteArray(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the "name" field of a response object, or null when the object itself is null.
     */
    public static String getName(JSONObject JO) {
        return JO == null ? null : JsonUtils.optString(JO, "name");
    }
}
