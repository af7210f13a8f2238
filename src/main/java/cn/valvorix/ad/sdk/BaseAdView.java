package cn.valvorix.ad.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the SDK's ad views: a frame that holds the current ad.
 */
public abstract class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }
}
