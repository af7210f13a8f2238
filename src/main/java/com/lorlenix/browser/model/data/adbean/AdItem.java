/*
 * A news-feed entry that also carries an ad slot, which is created empty along with the item.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;

public class AdItem extends NewsItem implements Serializable {
    public Adspace adspace = new Adspace();
}
