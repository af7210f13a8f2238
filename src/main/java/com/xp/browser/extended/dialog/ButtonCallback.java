/*
 * No-op callback base whose three methods subclasses override for the events they need.
 */
package com.xp.browser.extended.dialog;

import android.view.View;

public class ButtonCallback {
    public void onChoice(int i){}
    public void onClick(View v){}
    public void onCheckedChanged(View view, boolean isChecked) {}
}
