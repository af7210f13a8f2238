package com.hp.news.sdk.bean.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;

/**
 * A JSON array of URLs, kept as text so that an Article stays serializable.
 */
public class UrlArray implements Serializable {
    private final String json;

    public UrlArray(JSONArray array) {
        this.json = array == null ? "[]" : array.toString();
    }

    public JSONArray getJSONArray() throws JSONException {
        return new JSONArray(json);
    }
}
