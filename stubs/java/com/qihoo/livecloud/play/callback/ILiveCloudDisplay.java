/* Stand-in for the 360 LiveCloud player SDK (not served by any registry): the type only. */
package com.qihoo.livecloud.play.callback;

public interface ILiveCloudDisplay {
}
