/*
 * Hosts a web front end in a WebView, loading a fixed home page with the stored access token in
 * its query string and keeping every link inside the view. When a page asks for a file, the chrome
 * client opens a chooser that offers image picking plus, when possible, a camera capture into a
 * new file; onActivityResult hands the chosen or captured URI back through whichever callback the
 * request stored, the Uri[] one on Lollipop and later or the single-Uri one before. A JavaScript
 * object exposed as "Android" lets the page log the user out. Back steps through WebView history
 * before leaving the activity.
 */
package com.prirozo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.prirozo.R;
import com.prirozo.img.ImageFileHelper;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;
import com.prirozo.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebMainActivity extends BaseActivity {

    /**
     * These views are found by id in onCreate; toolbar3 is handed to setToolbar and then hidden,
     * so the base title and up helpers act on an invisible toolbar.
     */
    Toolbar toolbar3;
    WebView webView;
    ProgressBar progressBar;
    /**
     * A stored file-chooser callback must receive exactly one onReceiveValue, even null, or the
     * WebView won't ask again; each is cleared after use.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * This is read only in the pre-Lollipop branch, as the result when the chooser returns no
     * intent.
     */
    private Uri cameraImageUri = null;
    /**
     * This holds the latest capture file as a "file:" URI string and serves as the result when the
     * camera returns no data string.
     */
    private String cameraImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_main);
        long now = System.currentTimeMillis();
        // The clock is compared against a fixed millisecond constant. finish() does not return
        // early, so the rest of onCreate still runs and the page starts loading even while the
        // activity is finishing.
        if (now > 1551952683000l) {
           finish();
        }

        toolbar3 = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.pgBar);



        setToolbar(toolbar3);
        // The toolbar is still registered as the action bar before being hidden, so action-bar
        // calls keep working without being visible.
        toolbar3.setVisibility(View.GONE);

        // Both clients are attached before loadHomeUrl, so the first page's callbacks reach them.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient());

        // Page script calls this as Android.logout(); only methods marked @JavascriptInterface are
        // reachable from JavaScript.
        webView.addJavascriptInterface(new AndroidBridge(this), "Android");


        // clearCache(true) also deletes disk-cached files, so each launch refetches the site's
        // resources.
        webView.clearCache(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both file-URL access options are turned off where the API exists, from Jelly Bean
            // on.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images, while blocking others.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        loadHomeUrl();

        DebugLog.logError("tag","Fcm Token:"+ FirebaseInstanceId.getInstance().d());

        requestCameraPermissions();
    }

    /**
     * Only permissions not yet granted are collected and asked for in a single request; when both
     * are already granted nothing is asked.
     */
    private void requestCameraPermissions() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(WebMainActivity.this, Manifest.permission.CAMERA);
        int readStorage = ContextCompat.checkSelfPermission(WebMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> requests = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            requests.add(Manifest.permission.CAMERA);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            requests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!requests.isEmpty()) {
            PermissionUtils.requestPermissions(WebMainActivity.this,
                    requests, 1);
        }
    }

    private void loadHomeUrl() {
        webView.loadUrl("https://www.webapp.example/explore"
                + "?token=" +
                URLEncoder.encode(AppPreferences.getAccessToken(this)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key walks WebView history first; only with no history left does default
        // handling run, which ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request code 1 ties this to startActivityForResult in onShowFileChooser. For
            // example, a gallery pick returns a content data string that is used directly, while a
            // camera shot saved through EXTRA_OUTPUT usually returns no data, so cameraImagePath
            // is used instead.
            if (requestCode == 1 && uploadCallbackLollipop != null) {
                Uri[] results = null;
                // Any result other than RESULT_OK leaves results null, which tells the WebView
                // that no file was chosen.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        if (cameraImagePath != null) {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    } else {
                        String result = intent.getDataString();
                        if (result != null) {
                            results = new Uri[]{Uri.parse(result)};
                        } else if (cameraImagePath != null) {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    }
                }

                // The callback is called on every path through this branch and then cleared, so
                // the next chooser request starts fresh.
                uploadCallbackLollipop.onReceiveValue(results);
                uploadCallbackLollipop = null;
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
            return;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            if (requestCode == 1 && uploadCallback != null) {
                if (1 == requestCode) {
                    if (null == uploadCallback) {
                        return;
                    }
                    Uri result = null;
                    try {
                        if (resultCode != RESULT_OK) {
                            result = null;
                        } else {
                            // retrieve from the private variable if the intent is null
                            result = intent == null ? cameraImageUri : intent.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // Every call to onBackPressed gets the same history-first rule, including BaseActivity's
        // up button and its dialogs, so those step back in the web page while history exists.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

           AlertDialog.Builder builder = new AlertDialog.Builder(WebMainActivity.this);
           String message = "SSL Certificate error.";
           // The message is picked from the primary error and falls back to the generic text. For
           // example, an expired certificate gives "The certificate has expired. Do you want to
           // continue anyway?"; Continue calls proceed and Cancel calls cancel.
           switch (error.getPrimaryError()) {
               case SslError.SSL_UNTRUSTED:
                   message = "The certificate authority is not trusted.";
                   break;
               case SslError.SSL_EXPIRED:
                   message = "The certificate has expired.";
                   break;
               case SslError.SSL_IDMISMATCH:
                   message = "The certificate Hostname mismatch.";
                   break;
               case SslError.SSL_NOTYETVALID:
                   message = "The certificate is not yet valid.";
                   break;
           }
           message += " Do you want to continue anyway?";

           builder.setTitle("SSL Certificate Error");
           builder.setMessage(message);
           builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   handler.proceed();
               }
           });
           builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   handler.cancel();
               }
           });
           final AlertDialog alertDialog = builder.create();
           alertDialog.show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown when each page starts and hidden again by onProgressChanged when
            // progress reaches 100.
            progressBar.setVisibility(View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
    }

    private class FileChooserChromeClient extends WebChromeClient {


        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier pending callback gets null first, so the WebView is not left waiting, and
            // then the new one is stored.
            if (uploadCallbackLollipop != null) {
                uploadCallbackLollipop.onReceiveValue(null);
            }
            uploadCallbackLollipop = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera option is offered only when some app can handle capture; if creating the
            // image file fails, that option is dropped.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = ImageFileHelper.createImageFile(WebMainActivity.this);
                    // This extra is set before cameraImagePath is updated below, so it carries the
                    // previous capture's path, or null on the first capture.
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("err", "Unable to create Image File", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // The picker is limited to image MIME types; the camera intent, when present, joins it
            // as an extra chooser entry.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Request code 1 must match the check in onActivityResult; returning true tells the
            // WebView the callback will be answered.
            startActivityForResult(chooserIntent, 1);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; the bar hides only at exactly 100.
            progressBar.setProgress(newProgress);
            if (newProgress == 100)
                progressBar.setVisibility(View.GONE);
        }
    }

    public class AndroidBridge {

        /**
         * This holds the activity passed in onCreate and is used for preferences and for the
         * sign-in intent.
         */
        Context context;

        AndroidBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void logout() {
            // Logout clears the logged-in flag and all stored preferences, opens the sign-in
            // screen and finishes this activity; the WebView calls this method on its own
            // background thread, not the UI thread.
            AppPreferences.setLoggedIn(context, false);
            AppPreferences.clearAll(context);
            startActivity(new Intent(context, SignInActivity.class));
            finish();
        }
    }
}
