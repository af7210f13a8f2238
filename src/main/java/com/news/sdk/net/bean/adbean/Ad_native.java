package com.news.sdk.net.bean.adbean;

import java.io.Serializable;

/**
 * One field of a native ad template.
 */
public class Ad_native implements Serializable {
    public int index;
    public int action_type;
    public String type;
    public String template_id;
    public String index_value;
    public int required_field;
    public String required_value;
}
