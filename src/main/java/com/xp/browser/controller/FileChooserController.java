/*
 * Each openChooser overload stores its own kind of callback and then calls start, which launches
 * either the camera or a picker. The host must pass the activity result for request 202 to
 * onFileResult and for 205 to onPhotoResult. Both of these end in answer, which turns the single
 * Uri into the form each stored callback expects and then clears the callbacks. The dismissed flag
 * ties these steps together: start resets it, and answer sets it.
 */
package com.xp.browser.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file input: opens a file picker (request code 202) or the camera (205) and
 * hands the chosen file to the page's callback. Exactly one answer is given per request; a
 * cancelled pick answers with nothing.
 */
public class FileChooserController {
    public static final int REQUEST_FILE = 202;
    public static final int REQUEST_PHOTO = 205;

    private final Activity activity;
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<String[]> pathsCallback;
    private ValueCallback<Uri[]> multiCallback;
    private Uri photoUri;
    /**
     * True once answer has run for the current request, so any later result for that request is
     * ignored.
     */
    private boolean dismissed;

    public FileChooserController(Activity activity) {
        this.activity = activity;
    }

    /** Whether the page has had its answer. */
    public boolean isDismissed() {
        return dismissed;
    }

    /** Old web views: one file, as a Uri. */
    public void openChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        singleCallback = callback;
        start(acceptType, !TextUtils.isEmpty(capture));
    }

    /** File paths as strings. */
    public void openChooser(ValueCallback<String[]> callback, String acceptType, boolean capture) {
        pathsCallback = callback;
        start(acceptType, capture);
    }

    /** Current web views. */
    public boolean openChooser(WebView webView, ValueCallback<Uri[]> callback,
                               WebChromeClient.FileChooserParams params) {
        multiCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        String type = types != null && types.length > 0 ? types[0] : null;
        return start(type, params != null && params.isCaptureEnabled());
    }

    private boolean start(String acceptType, boolean capture) {
        dismissed = false;
        try {
            if (capture && acceptType != null && acceptType.startsWith("image")) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // An empty MediaStore row is inserted so the camera can write the photo there; if
                // insert returns null, the camera starts with no output target.
                photoUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (photoUri != null) {
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                activity.startActivityForResult(camera, REQUEST_PHOTO);
            } else {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                // A null or empty type lets the picker offer any file.
                pick.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                activity.startActivityForResult(Intent.createChooser(pick, null), REQUEST_FILE);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            answer(null);
            return false;
        }
    }

    public void onFileResult(int resultCode, Intent data) {
        // A cancelled pick, or a result without data, answers null.
        answer(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
    }

    public void onPhotoResult(int resultCode, Intent data) {
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            // A camera app may return the photo's Uri in data; otherwise the row inserted in start
            // holds the photo.
            uri = data != null && data.getData() != null ? data.getData() : photoUri;
        } else if (photoUri != null) {
            // On cancel, the empty row inserted for the photo is deleted from the MediaStore.
            activity.getContentResolver().delete(photoUri, null, null);
        }
        answer(uri);
    }

    private void answer(Uri uri) {
        // Keeps the rule of one answer per request: a second result, or a result after a failed
        // start, does nothing.
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (singleCallback != null) {
            singleCallback.onReceiveValue(uri);
        }
        if (pathsCallback != null) {
            // Callers that want paths get the Uri's string form, not a file-system path.
            pathsCallback.onReceiveValue(uri == null ? null : new String[]{uri.toString()});
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        // All three callbacks are cleared so the next request starts with none left over.
        singleCallback = null;
        pathsCallback = null;
        multiCallback = null;
    }
}
