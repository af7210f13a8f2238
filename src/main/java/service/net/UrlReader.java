/*
 * Reads a URL's body into memory with connect and read timeouts of one minute. It turns away HTTP
 * statuses outside 200–299 and caps the bytes it keeps.
 */
package service.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads what a URL serves.
 */
public final class UrlReader {

    private UrlReader() {
    }

    /**
     * The bytes the URL serves, at most maxBytes of them; an HTTP error status is an IOException.
     */
    public static byte[] readBytes(URL url, int maxBytes) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        try {
            if (connection instanceof HttpURLConnection) {
                // getResponseCode sends the request, so a failing status is caught before any body
                // is read.
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status + " for " + url);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Each read asks for at most what is left of maxBytes, so the result never grows
                // past it. With maxBytes 10000, the first read takes up to 8192 bytes and the next
                // up to 1808, then the loop stops. A longer body is cut off without notice, and a
                // maxBytes of 0 or less gives an empty array.
                while (out.size() < maxBytes && (read = in.read(buffer, 0, Math.min(buffer.length, maxBytes - out.size()))) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            // Disconnecting in finally releases the connection even when the status check or the
            // read throws.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
