// Stand-in for the unserved image-cropper library: a small working replacement without a screen.
// CropImage.activity(uri)...a(activity) crops the image on the main looper (decode, centre-crop to
// the requested aspect ratio, JPEG at the requested quality into the app's cache folder) and hands
// the result to the activity's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE (203):
// RESULT_OK and getActivityResult(data).b() = the cropped file's Uri, or
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error when the image can't be read.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.prirozo.standin.StandIns;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";


    private CropImage() {
    }

    /** A crop of the image at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the result Intent, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    /** Settings of one crop; a(Activity) starts it. */
    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private int aspectX;
        private int aspectY;
        private int quality = 90;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guideline mode (has no effect without a screen). */
        public ActivityBuilder a(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** Aspect ratio x:y of the crop; both must be positive. */
        public ActivityBuilder a(int aspectX, int aspectY) {
            if (aspectX <= 0 || aspectY <= 0) {
                throw new IllegalArgumentException("Aspect ratio values must be positive");
            }
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** JPEG quality, 0..100. */
        public ActivityBuilder a(int quality) {
            this.quality = Math.max(0, Math.min(100, quality));
            return this;
        }

        /** Starts the crop; the result comes to activity.onActivityResult. */
        public void a(final Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    int resultCode;
                    try {
                        Uri output = crop(activity, source, aspectX, aspectY, quality);
                        data.putExtra(CROP_IMAGE_EXTRA_RESULT, new ActivityResult(source, output, null));
                        resultCode = Activity.RESULT_OK;
                    } catch (Exception e) {
                        data.putExtra(CROP_IMAGE_EXTRA_RESULT,
                                new ActivityResult(source, null, String.valueOf(e.getMessage())));
                        resultCode = CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
                    }
                    StandIns.deliverResult(activity, CROP_IMAGE_ACTIVITY_REQUEST_CODE, resultCode, data);
                }
            });
        }
    }

    /** The outcome of one crop. */
    public static final class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final String error;

        public ActivityResult(Uri originalUri, Uri uri, String error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        ActivityResult(Parcel in) {
            this.originalUri = in.readParcelable(Uri.class.getClassLoader());
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.error = in.readString();
        }

        /** The image that was cropped. */
        public Uri a() {
            return originalUri;
        }

        /** The cropped image (a file in the cache folder), or null on error. */
        public Uri b() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public String getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeString(error);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }

    static Uri crop(Context context, Uri source, int aspectX, int aspectY, int quality) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap image;
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            image = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            throw new IOException("Cannot decode " + source);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            // The largest centred rectangle of ratio aspectX:aspectY inside the image.
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) Math.max(1, Math.round((double) height * aspectX / aspectY));
            } else {
                cropHeight = (int) Math.max(1, Math.round((double) width * aspectY / aspectX));
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        Bitmap cropped = (cropWidth == width && cropHeight == height)
                ? image : Bitmap.createBitmap(image, left, top, cropWidth, cropHeight);

        File out = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("Cannot write " + out);
            }
        } finally {
            os.close();
        }
        if (cropped != image) {
            cropped.recycle();
        }
        image.recycle();
        return Uri.fromFile(out);
    }
}
