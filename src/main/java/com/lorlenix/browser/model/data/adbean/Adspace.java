/*
 * Serializable ad slot made of an ID, a type code and a list of creatives that starts empty rather
 * than null.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Adspace implements Serializable {
    public String spaceId;		//广告位ID
    public int spaceType;	//广告位类型
    public ArrayList<Creative> creatives = new ArrayList<Creative>();
}
