package com.prirozo.activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a request sent behind the activity's progress dialog: hides the dialog, hands answers
 * with code 0 to onSuccess, and shows the invalid-response toast for other codes and unreadable
 * answers. Takes text answers, JSON objects and the raw answers of multipart uploads.
 */
abstract class CodeListener<T> implements Response.Listener<T> {

    private final BaseActivity activity;

    CodeListener(BaseActivity activity) {
        this.activity = activity;
    }

    abstract void onSuccess(JSONObject response) throws JSONException;

    @Override
    public void onResponse(T response) {
        activity.hideProgressDialog();
        try {
            String text = response instanceof NetworkResponse
                    ? new String(((NetworkResponse) response).data) : response.toString();
            JSONObject json = new JSONObject(text);
            if (json.getInt("code") == 0) {
                onSuccess(json);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showInvalidResponseToast();
    }
}
