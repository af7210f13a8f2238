/*
 * Mutable pair of strings for ad data. Both fields start null and nothing checks them.
 */
package com.xp.browser.model.data.adbean;

/**
 * 广告key value
 */
public class AdKeyValue {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
