package com.ly.abp.utils;

import com.ly.abplib.parser.ContentType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Guesses a request's content type from the file extension of its url path, as WebView does not
 * say what a subresource is.
 */
public class RegexContentTypeDetector {
    private final Map<Pattern, Integer> typeByExtension = new LinkedHashMap<Pattern, Integer>();

    public RegexContentTypeDetector() {
        typeByExtension.put(ext("js"), ContentType.CONTENT_TYPE_SCRIPT);
        typeByExtension.put(ext("css"), ContentType.CONTENT_TYPE_STYLESHEET);
        typeByExtension.put(ext("png|jpe?g|gif|webp|bmp|ico|svg"), ContentType.CONTENT_TYPE_IMAGE);
        typeByExtension.put(ext("woff2?|ttf|otf|eot"), ContentType.CONTENT_TYPE_FONT);
        typeByExtension.put(ext("mp3|mp4|m4a|webm|ogg|wav|flv|m3u8"), ContentType.CONTENT_TYPE_MEDIA);
        typeByExtension.put(ext("html?"), ContentType.CONTENT_TYPE_SUBDOCUMENT);
    }

    private static Pattern ext(String extensions) {
        return Pattern.compile("\\.(?:" + extensions + ")$", Pattern.CASE_INSENSITIVE);
    }

    /**
     * The type for the extension of the url's path (query and fragment ignored), or null when
     * the extension tells nothing.
     */
    public Integer detect(String url) {
        String path = url.split("[?#]", 2)[0];
        for (Map.Entry<Pattern, Integer> entry : typeByExtension.entrySet()) {
            if (entry.getKey().matcher(path).find()) {
                return entry.getValue();
            }
        }
        return null;
    }
}
