/*
 * Pairs a data item with an extra value; expanded starts false and title stays null until
 * assigned.
 */
package com.x.mvp.base.exlist;

public class ItemWrapper<D, C> {

    public boolean expanded = false;

    D data;

    public String title;

    public C extra;

    public ItemWrapper(D date, C extra) {
        this.data = date;
        this.extra = extra;
    }

    public D getData() {
        return data;
    }

    public C getExtra() {
        return extra;
    }
}
