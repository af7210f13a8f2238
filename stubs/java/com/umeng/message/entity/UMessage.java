/* Stand-in for the Umeng push SDK (not served by any registry): only the fields this app reads. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String msg_id;
    public String custom;
    public Map<String, String> extra;
}
