/* Stand-in for the Tencent GDT ads SDK (not served by any registry): only the members this app calls.
 * No instance is ever created. */
package com.qq.e.ads.contentad;

import android.view.View;

import java.util.List;

public interface ContentData extends ContentAdData {

    String getTitle();

    List<String> getImages();

    boolean isBigPic();

    String getFrom();

    long getPostTime();

    long getElapseTime();

    void onClick(View view);

    void onExpouse(View view);
}
