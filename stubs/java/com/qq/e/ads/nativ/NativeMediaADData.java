/* Stand-in for the Tencent GDT ads SDK (not served by any registry): only the members this app calls.
 * No instance is ever created. */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.contentad.ContentAdData;

public interface NativeMediaADData extends ContentAdData {

    String getTitle();

    String getDesc();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    boolean isVideoAD();

    void preLoadVideo();

    void onClicked(View view);

    void onExposured(View view);
}
