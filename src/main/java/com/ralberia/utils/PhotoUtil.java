/*
 * Drives the avatar flow through system activities: take a photo to a file or pick one from the
 * album, crop it to a square, then save a PNG. Every launch goes through the fragment set by
 * setHeadUpdate, so that must be called before cameraTake, photoSelect or crop. tempFile holds the
 * source picture between steps, and the static cropFile holds the crop output for the result
 * handler to read.
 */
package com.ralberia.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：拍照、相册选择、裁剪和保存。Results come back to the fragment given to setHeadUpdate with
 * request codes 1 (camera), 2 (album) and 3 (crop).
 */
public class PhotoUtil {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * Where the crop screen writes its output; set by crop.
     */
    public static Uri cropFile;

    public File tempFile;
    public Bitmap bitmap;

    private Activity activity;
    private Fragment fragment;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void setHeadUpdate(Fragment fragment) {
        this.fragment = fragment;
    }

    // 拍照，照片存到存储卡根目录的temp_photo.jpg
    public void cameraTake(Activity activity) {
        // The camera writes the full-size photo to this file through the Uri built by getUri, with
        // read and write grants.
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, tempFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result arrives in the fragment's onActivityResult with REQUEST_CAMERA; the photo
        // itself is in tempFile.
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    // 从相册选择
    public void photoSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Points tempFile at the picture behind an album Uri (a file Uri or a media content Uri).
     */
    public void setUri2File(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri already carries the path, so no query is needed.
            tempFile = new File(uri.getPath());
            return;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A content Uri is resolved through the DATA column. If the cursor is null or empty, or
        // the path is null, tempFile keeps its earlier value.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    tempFile = new File(path);
                }
            }
            cursor.close();
        }
    }

    /**
     * Opens the system crop screen on uri for a square 300x300 picture, written to cropFile.
     */
    public void crop(Activity activity, Uri uri) {
        // The crop output goes to a plain file Uri, not to a FileProvider Uri.
        cropFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false the bitmap stays out of the result Intent, and the picture is
        // read from cropFile instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    public boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bitmap as PNG to getFilesDir() + "tempPic.png", the file the head upload sends.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        File file = new File(activity.getFilesDir() + "tempPic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
    }

    // 7.0以上用FileProvider生成content Uri，与UserInfoFragment读取时一致
    private Uri getUri(Activity activity, File file) {
        // Up to API 23 a file Uri is used. From API 24 a content Uri is used, and its authority
        // must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(activity, "com.ralberia.fileProvider", file);
    }
}
