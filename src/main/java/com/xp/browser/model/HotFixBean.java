/*
 * Holds a hot-fix notice as plain fields with getters and setters: a state code, the hot-fix
 * version, a limit count, and the new app version's code and name. Nothing is derived or checked
 * here.
 */
package com.xp.browser.model;

import java.io.Serializable;

/**
 * Hot-fix announcement from the server (ServerApi.HOTFIX). It is kept in a file through
 * ObjectFileStore, so it stays Serializable.
 */
public class HotFixBean implements Serializable {
    /**
     * Kept fixed so that copies written to file earlier still read back; changing it makes those
     * stored copies fail to deserialise with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts at 0 or null until set, and each setter stores its value as given, with
     * no range check.
     */
    private int state;
    private int hotFixVersion;
    private int limitTimes;
    private int newVersionCode;
    private String newVersionName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHotFixVersion() {
        return hotFixVersion;
    }

    public void setHotFixVersion(int hotFixVersion) {
        this.hotFixVersion = hotFixVersion;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }
}
