package com.xp.browser.utils;

import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Reads one image whole into memory: from the web, from a local file (file:// or a path) or from a
 * data: URI. The download engine handles web addresses; local and data: images, which it cannot
 * fetch, are saved through this class (isSupported).
 */
public class ImageDownloader {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private byte[] bytes;

    public ImageDownloader(String url) throws MalformedURLException {
        if (url == null || (!isLocal(url) && !isDataUri(url) && !url.startsWith("http"))) {
            throw new MalformedURLException("not an image address: " + url);
        }
        this.url = url;
    }

    /**
     * Addresses read here rather than by the download engine: local files and data: URIs.
     */
    public static boolean isSupported(String url) {
        return isLocal(url) || isDataUri(url);
    }

    public static boolean isLocal(String url) {
        return url != null && (url.startsWith("file://") || url.startsWith("/"));
    }

    /**
     * A data:image URI, or an address whose path ends in an image extension.
     */
    public static boolean isImageUrl(String url) {
        if (url == null) {
            return false;
        }
        if (isDataUri(url)) {
            return url.startsWith("data:image/");
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDataUri(String url) {
        return url != null && url.startsWith("data:");
    }

    /**
     * Reads the image again and keeps the bytes.
     */
    public byte[] download() throws IOException {
        if (isDataUri(url)) {
            bytes = decodeDataUri();
        } else if (isLocal(url)) {
            String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
            bytes = readAll(new FileInputStream(new File(path)));
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                bytes = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        return bytes;
    }

    /**
     * The bytes of the last download, reading them first if there was none.
     */
    public byte[] getBytes() throws IOException {
        return bytes != null ? bytes : download();
    }

    /**
     * data:[type][;base64],payload
     */
    private byte[] decodeDataUri() throws IOException {
        int comma = url.indexOf(',');
        if (comma < 0) {
            throw new IOException("bad data: URI");
        }
        String header = url.substring(5, comma);
        String payload = url.substring(comma + 1);
        if (header.endsWith(";base64")) {
            try {
                return Base64.decode(payload, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new IOException("bad base64 in data: URI", e);
            }
        }
        return URLDecoder.decode(payload, "UTF-8").getBytes("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
