package com.prirozo.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

/**
 * Base for uploads sent as multipart/form-data (RFC 7578). Subclasses give the text fields through
 * getParams() and the files through getFiles(); the listener receives the raw NetworkResponse.
 */
public class MultipartBaseRequest extends Request<NetworkResponse> {

    private static final String CRLF = "\r\n";
    private static final String DEFAULT_FILE_TYPE = "application/octet-stream";

    private final Object lock = new Object();
    private Response.Listener<NetworkResponse> listener;
    private final String boundary = "----MultipartBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MultipartBaseRequest(int method, String url,
                                Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // An upload's answer is never reused.
        setShouldCache(false);
    }

    /**
     * File parts keyed by form field name. null or an empty map sends no file parts.
     */
    protected Map<String, FilePart> getFiles() throws AuthFailureError {
        return null;
    }

    /**
     * Whatever policy is passed is ignored. An upload is tried once, with a 30000 ms timeout, so a
     * slow upload is never sent twice.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, 1.0f);
        return super.setRetryPolicy(policy);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * Each text field becomes a part with only a Content-Disposition header and its value in the
     * params encoding (UTF-8); fields with a null name or value are left out. Each file becomes a
     * part with a filename and a Content-Type. The body ends with the closing boundary.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String charset = getParamsEncoding();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    writeString(out, "--" + boundary + CRLF, charset);
                    writeString(out, "Content-Disposition: form-data; name=\""
                            + escape(entry.getKey()) + "\"" + CRLF, charset);
                    writeString(out, CRLF, charset);
                    writeString(out, entry.getValue(), charset);
                    writeString(out, CRLF, charset);
                }
            }

            Map<String, FilePart> files = getFiles();
            if (files != null) {
                for (Map.Entry<String, FilePart> entry : files.entrySet()) {
                    FilePart part = entry.getValue();
                    if (entry.getKey() == null || part == null) {
                        continue;
                    }
                    String fileName = part.getFileName() != null ? part.getFileName() : entry.getKey();
                    String contentType = part.getContentType() != null ? part.getContentType() : DEFAULT_FILE_TYPE;
                    writeString(out, "--" + boundary + CRLF, charset);
                    writeString(out, "Content-Disposition: form-data; name=\"" + escape(entry.getKey())
                            + "\"; filename=\"" + escape(fileName) + "\"" + CRLF, charset);
                    writeString(out, "Content-Type: " + contentType + CRLF, charset);
                    writeString(out, CRLF, charset);
                    if (part.getContent() != null) {
                        out.write(part.getContent());
                    }
                    writeString(out, CRLF, charset);
                }
            }

            writeString(out, "--" + boundary + "--" + CRLF, charset);
        } catch (IOException e) {
            throw new RuntimeException("Cannot build multipart body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        Response.Listener<NetworkResponse> responseListener;
        synchronized (lock) {
            responseListener = listener;
        }
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    /**
     * Besides marking the request cancelled, drops the listener, so a screen that cancels in onStop
     * gets no callback and is not kept alive by the queue.
     */
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    private static void writeString(ByteArrayOutputStream out, String text, String charset)
            throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(charset);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Quotes, CR and LF cannot stand inside a quoted name, so they are percent-encoded as browsers
     * do.
     */
    private static String escape(String value) {
        return value.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }
}
