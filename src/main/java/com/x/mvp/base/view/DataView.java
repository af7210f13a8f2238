/*
 * Contract for a view that loads its data and can reload it on request.
 */
package com.x.mvp.base.view;

public interface DataView {
    void loadData();

    void refresh();
}
