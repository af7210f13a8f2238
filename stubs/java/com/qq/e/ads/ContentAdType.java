/* Stand-in for the Tencent GDT ads SDK (not served by any registry). */
package com.qq.e.ads;

public enum ContentAdType {
    AD,
    INFORMATION
}
