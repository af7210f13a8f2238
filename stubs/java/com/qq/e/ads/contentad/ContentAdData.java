/* Stand-in for the Tencent GDT ads SDK (not served by any registry): only the members this app calls. */
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {

    ContentAdType getType();
}
