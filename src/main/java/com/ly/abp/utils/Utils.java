/*
 * Two static helpers: one reads a whole asset into a UTF-8 string, the other turns a list of
 * strings into JSON array text.
 */
package com.ly.abp.utils;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Utils {

    /**
     * Whole asset as UTF-8 text.
     */
    public static String readAssetAsString(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8192-byte chunks until read returns -1, and decodes only after all bytes
            // are in, so a multi-byte character split across two chunks is still decoded
            // correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Runs even when reading or decoding throws, so the asset stream is always closed.
            in.close();
        }
    }

    /**
     * JSON array text of the strings, "[]" for null; page scripts JSON.parse it.
     */
    public static String stringListToJsonArray(List<String> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }
}
