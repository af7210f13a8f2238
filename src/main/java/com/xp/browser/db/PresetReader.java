/*
 * Loads a named file from the app's presets asset folder, reads it fully into memory and parses it
 * as one JSON array, reporting read and parse failures alike as IOException.
 */
package com.xp.browser.db;

import com.xp.browser.BrowserApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the preset lists shipped in assets/presets as JSON arrays.
 */
final class PresetReader {
    private PresetReader() {
    }

    static JSONArray read(String name) throws IOException {
        InputStream in = BrowserApplication.getInstance().getAssets().open("presets/" + name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes are gathered before decoding, so a UTF-8 character split across two 4 KB
            // chunks stays whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (JSONException e) {
            // Callers handle one exception type, with the preset name in the message.
            throw new IOException("bad preset " + name, e);
        } finally {
            // Closes the asset stream after success and failure alike.
            in.close();
        }
    }
}
