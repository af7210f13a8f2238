package com.hp.news.sdk.net.bean;

/**
 * A feed channel as stored in ucnews.db's tb_channel_list; the same fields as the news SDK's
 * channel.
 */
public class ChannelItem extends com.news.sdk.net.bean.ChannelItem {

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int order, int selected, int isTop, int isNew) {
        super(id, name, order, selected, isTop, isNew);
    }
}
