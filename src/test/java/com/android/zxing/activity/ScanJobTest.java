/*
 * Robolectric tests of the scan flow with native graphics. Each test feeds the scanner a PNG it
 * generated, through the scanner's album pick, and then checks the browser's tab or a toast.
 */
package com.android.zxing.activity;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.activity.BookmarkTestSupport;
import com.xp.browser.controller.MainController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Scanning a code: the home page's scan button opens the scanner, which decodes a picture from the
 * album (the camera is a device) and hands its link back to the browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class ScanJobTest {
    /**
     * Each test runs against the stub server this rule provides.
     */
    @Rule
    public final TestRule server = SettingsJobsSupport.stubServer();

    /** A picture of the text as a QR code, or a blank one when text is null. */
    private static Uri picture(String text) throws Exception {
        // The white 240×240 canvas is what stays blank when text is null.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is encoded at the bitmap's own size, so each set bit maps one-to-one onto
            // a pixel that is painted black.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // The same cache file is written on every call, so each picture replaces the one before.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The scanner's album button, answered with the picture. */
    private static void pickFromAlbum(CaptureActivity scanner, Uri picture) {
        // The app bar's sub button is the album button, and clicking it should start a pick for a
        // result.
        scanner.findViewById(R.id.app_bar_sub_parent).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered as if the user chose the generated picture.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void scannedPictureOpensItsLinkInBrowser() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        browser.findViewById(R.id.news_feed_topbar_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(browser).getNextStartedActivityForResult();
        // 201 is the request code the browser's scan button uses to start the scanner.
        assertEquals(201, scan.requestCode);

        // The scanner is built from the browser's own intent, so it runs as the browser launched
        // it.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        pickFromAlbum(scanner, picture("https://www.example.com/qr"));
        // Decoding can end after the pick returns, so finishing is awaited with eventually.
        assertTrue(eventually(scanner::isFinishing));
        // The scanner's result code and intent are passed back to the browser as the answer to its
        // request.
        shadowOf(browser).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(eventually(() -> "https://www.example.com/qr".equals(MainController.getInstance().getCurrentTab().getUrl())));
    }

    @Test
    public void pictureWithoutCodeSaysSoAndStays() throws Exception {
        // Started without the browser's intent, the scanner is tested on its own.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        pickFromAlbum(scanner, picture(null));
        String failed = scanner.getString(R.string.scan_failed);
        assertTrue(eventually(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // After a failed decode, the scanner stays open so another picture can be tried.
        assertFalse(scanner.isFinishing());
    }
}
