package com.hp.news.sdk.utils;

/**
 * The host's callbacks for the feed: a row shown or clicked (news id, news type setting, item
 * type), and a download ad clicked.
 */
public interface UcNewsInterface {

    void onUCNewsShowEvent(String id, int kind, int itemType);

    void onUCNewsClickEvent(String id, int kind, int itemType);

    void onUcLYdownloadAdClick(String aid, String title, String url);
}
