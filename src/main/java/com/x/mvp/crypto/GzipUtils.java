/*
 * Compresses and decompresses whole byte arrays in gzip format in memory. A null input is returned
 * as null.
 */
package com.x.mvp.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip Utils
 */

public final class GzipUtils {

    public static byte[] decompress(byte[] data) throws IOException {
        if(data == null)
            return data;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        GZIPInputStream zip = new GZIPInputStream(is);
        byte[] buf = new byte[256];
        int len;
        // read returns -1 at the end of the stream, which ends the loop. Data that is not gzip
        // fails with an IOException when the stream is opened or read.
        while ((len = zip.read(buf)) >= 0) {
            os.write(buf, 0, len);
        }
        byte[] out = os.toByteArray();
        os.close();
        zip.close();
        is.close();
        return out;
    }

    public static byte[] compress(byte[] data) throws IOException {
        if(data == null)
            return data;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(os);
        zip.write(data);
        // finish writes the remaining compressed data and the gzip trailer, so it must come before
        // toByteArray.
        zip.finish();
        byte[] out = os.toByteArray();
        os.close();
        zip.close();
        return out;
    }
}
