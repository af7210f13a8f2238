/* Stand-in for the Tencent GDT ads SDK (not served by any registry): only the members this app calls.
 * There is no ad service: every load answers "no content" on the main thread, never a loaded item. */
package com.qq.e.ads.contentad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;

import java.util.List;

public class ContentAD {

    /** The error code passed to onNoContentAD: no ad service. */
    private static final int NO_AD = -1;

    private final ContentADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ContentAD(Context context, String appId, String posId, ContentADListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType browserType) {
    }

    public void loadAD(int pageNumber, int channel, boolean isManualOperation) {
        if (listener != null) {
            handler.post(() -> listener.onNoContentAD(NO_AD));
        }
    }

    public interface ContentADListener {

        void onContentADLoaded(List<ContentAdData> list);

        void onNoContentAD(int errorCode);

        void onContentADStatusChanged(ContentAdData data);

        void onContentADError(ContentAdData data, int errorCode);

        void onADVideoLoaded(ContentAdData data);
    }
}
