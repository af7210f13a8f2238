/*
 * A Serializable holder for a list of tab entries, each with a URL and an active flag. The list
 * starts empty, but the setter can replace it with any list, including null.
 */
package com.xp.browser.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrashRecoveryTabInfo implements Serializable {

    private List<CrashRecoveryTab> crashRecoveryTabs = new ArrayList<>();

    public List<CrashRecoveryTab> getCrashRecoveryTabs() {
        return crashRecoveryTabs;
    }

    public void setCrashRecoveryTabs(List<CrashRecoveryTab> crashRecoveryTabs) {
        this.crashRecoveryTabs = crashRecoveryTabs;
    }


    /**
     * This inner class is not static, so each entry is created through an existing
     * CrashRecoveryTabInfo and keeps a reference to it. Serializing an entry therefore writes the
     * enclosing object too.
     */
    public class CrashRecoveryTab implements Serializable{

        private String url;

        private boolean active;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean getActive() {
            return active;
        }

    }

}
