/* Stand-in for the Baidu location SDK (not served by any registry): this app uses the type only. */
package com.baidu.location;

public class BDLocation {
}
