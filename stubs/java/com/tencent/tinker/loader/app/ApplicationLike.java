/* Stand-in for the Tinker loader (not served by any registry): the type only. */
package com.tencent.tinker.loader.app;

public class ApplicationLike {
}
