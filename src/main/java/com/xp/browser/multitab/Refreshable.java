/*
 * Contract for objects that reload their state when refresh is called.
 */
package com.xp.browser.multitab;

/**
 * 可刷新状态的接口
 */
public interface Refreshable {
    void refresh();
}
