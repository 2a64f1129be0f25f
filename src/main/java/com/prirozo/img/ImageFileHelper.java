package com.prirozo.img;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.prirozo.util.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Files for captured images: temporary camera files and the local gallery folder
 * (ResourceHelper.basePath).
 */
public class ImageFileHelper {

    private static final String IMAGE_PREFIX = "IMG_";
    private static final String IMAGE_SUFFIX = ".jpg";

    /**
     * Creates an empty, uniquely named JPEG file for the camera to write into. It goes in the app's
     * own Pictures folder, or in the cache folder when external storage is not available.
     */
    public static File createImageFile(Context context) throws IOException {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create folder " + storageDir.getAbsolutePath());
        }
        return File.createTempFile(IMAGE_PREFIX + timeStamp() + "_", IMAGE_SUFFIX, storageDir);
    }

    /**
     * Creates a new empty file in the local gallery folder, named after the current time
     * (IMG_20190301_101500.jpg, then IMG_20190301_101500_1.jpg and so on within the same second).
     * Returns null when the folder cannot be created.
     */
    public static File createGalleryImageFile(Context context) throws IOException {
        File galleryDir = new File(ResourceHelper.basePath);
        if (!galleryDir.exists() && !galleryDir.mkdirs()) {
            return null;
        }
        String name = IMAGE_PREFIX + timeStamp();
        File file = new File(galleryDir, name + IMAGE_SUFFIX);
        int count = 1;
        while (!file.createNewFile()) {
            file = new File(galleryDir, name + "_" + count + IMAGE_SUFFIX);
            count++;
        }
        return file;
    }

    /**
     * Copies the file at sourcePath over the file at destinationPath, creating it if needed.
     */
    public static void copyFile(String sourcePath, String destinationPath) throws IOException {
        copy(new FileInputStream(sourcePath), destinationPath);
    }

    /**
     * Copies what the Uri points at (a picked gallery image or document, possibly readable only
     * through the Uri) into a new file in the cache folder, ending in suffix.
     */
    public static File copyToCacheFile(Context context, Uri uri, String suffix) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        File file;
        try {
            file = File.createTempFile("PICK_" + timeStamp() + "_", suffix, context.getCacheDir());
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, file.getAbsolutePath());
        return file;
    }

    private static void copy(InputStream in, String destinationPath) throws IOException {
        try {
            OutputStream out = new FileOutputStream(destinationPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The files of the local gallery folder, newest first. Never null: a missing or unreadable
     * folder gives an empty array. The paths are built from ResourceHelper.basePath, as in
     * AppUtils.listSortedFiles, so the same image gives an equal File in both lists.
     */
    public static File[] getGalleryImages(Context context) {
        File[] files = new File(ResourceHelper.basePath).listFiles();
        if (files == null) {
            return new File[0];
        }
        File[] images = new File[files.length];
        int count = 0;
        for (File file : files) {
            if (file.isFile()) {
                images[count++] = file;
            }
        }
        images = Arrays.copyOf(images, count);
        Arrays.sort(images, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long m1 = f1.lastModified();
                long m2 = f2.lastModified();
                if (m1 != m2) {
                    return m1 > m2 ? -1 : 1;
                }
                return f2.getName().compareTo(f1.getName());
            }
        });
        return images;
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
