/*
 * Single callback reporting a new checked or unchecked boolean state.
 */
package com.xp.browser.view.adapter;

/**
 * 勾选状态变化回调.
 */
public interface CheckChangeListener {

    void onCheckChanged(boolean checked);
}
