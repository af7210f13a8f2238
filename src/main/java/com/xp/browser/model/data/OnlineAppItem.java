package com.xp.browser.model.data;

import android.graphics.Bitmap;

/**
 * A home-page shortcut (online app): a site with its title, icon and place in the grid. Rows live
 * in tb_online_app (SearchHistoryDao). The server list (OnlineAppParser) fills name, final URL and
 * operation; user-added ones (OnlineAppJsHandler, OnlineAppItemManager) get a manual priority.
 * Some fields are reached under two names: name/title, priority/order/displayPriority and
 * icon/iconBitmap.
 */
public class OnlineAppItem {
    private int id;
    private String title;
    private String url;
    private String finalUrl;
    private String iconUrl;
    private Bitmap icon;
    private int operation;
    private int displayPriority;
    /** 0: not deletable; any other value: deletable */
    private int deleteable = 1;
    private int position = -1;
    private boolean addButton;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    /** An explicit key (e.g. the recommended site's), or null to use the URL. */
    private String key;

    /**
     * What identifies a shortcut among the stored ones: the key given with setKey, else its URL.
     */
    public String getKey() {
        return key != null && key.length() > 0 ? key : url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getIconBitmap() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getDisplayPriority() {
        return displayPriority;
    }

    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public void setPriority(int priority) {
        this.displayPriority = priority;
    }

    public void setOrder(int order) {
        this.displayPriority = order;
    }

    public int getDeleteable() {
        return deleteable;
    }

    public void setDeleteable(int deleteable) {
        this.deleteable = deleteable;
    }

    public boolean isDeletable() {
        return deleteable != 0;
    }

    /**
     * Custom shortcuts are the ones the user may delete in edit mode.
     */
    public boolean isCustom() {
        return isDeletable() && !addButton;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    /**
     * Only the "add" cell may go without a title.
     */
    public boolean isUntitledAllowed() {
        return addButton;
    }
}
