package com.prirozo.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on the device.
 */
public class ResourceHelper {

    /**
     * Folder of the local image gallery: images saved from the capture preview go here, and the
     * gallery card and the local gallery screen list it. It lies in the shared Pictures folder, so
     * it needs no Context. The folder is created only when the first image is saved
     * (ImageFileHelper.createGalleryImageFile); until then listing it gives null.
     */
    public static final String basePath = galleryPath();

    private static String galleryPath() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        }
        return pictures.getAbsolutePath() + File.separator + "iSticker";
    }
}
