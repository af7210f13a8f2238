package com.news.sdk.net.bean;

import java.io.Serializable;

/**
 * A news channel as stored in tb_channel_list: id (data_id), name, order, and the selected, top
 * and new flags. The int flags start at -1 ("unset"), which the repository leaves out of its rows.
 */
public class ChannelItem implements Serializable {
    private int id;
    private String name;
    private int order;
    private int selected = -1;
    private int isTop = -1;
    private int isNew = -1;

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int order, int selected, int isTop, int isNew) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.selected = selected;
        this.isTop = isTop;
        this.isNew = isNew;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        return "ChannelItem{id=" + id + ", name=" + name + ", order=" + order + ", selected=" + selected + "}";
    }
}
