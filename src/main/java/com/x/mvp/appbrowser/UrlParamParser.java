/*
 * Turns the query and fragment parts of a URL into a Bundle of decoded key and value strings.
 */
package com.x.mvp.appbrowser;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class UrlParamParser {

    public static Bundle parseParams(String url) {
        Bundle parameters = new Bundle();
        try {
            URL ur = new URL(url);
            parameters = parseQuery(ur.getQuery());
            parameters.putAll(parseQuery(ur.getRef()));
        } catch (MalformedURLException e) {
            // A malformed or null address yields an empty Bundle instead of an exception.
            e.printStackTrace();
        }
        return parameters;
    }


    private static Bundle parseQuery(String query) {
        Bundle parameters = new Bundle();
        if (null != query) {
            String[] array = query.split("&");
            for (String parameter : array) {
                // The limit of 2 keeps any later '=' inside the value, so "x=a=b" stores x as
                // "a=b". A piece with no '=', such as "flag", is skipped.
                String v[] = parameter.split("=", 2);
                if (v.length >= 2) {
                    try {
                        parameters.putString(URLDecoder.decode(v[0], "UTF-8"),
                                URLDecoder.decode(v[1], "UTF-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // A pair with a bad percent escape is logged and dropped, while the other
                        // pairs are still stored.
                        e.printStackTrace();
                    }
                }
            }
        }
        return parameters;
    }
}
