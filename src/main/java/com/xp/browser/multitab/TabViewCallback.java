/*
 * Callbacks a tab view sends its host. Tabs are identified by list position, and canGoBack is a
 * query rather than a report.
 */
package com.xp.browser.multitab;

public interface TabViewCallback {
    //删除标签
    void onTabClosed(int position);

    //选中标签
    void onTabSelected(int position);

    //可见状态改变
    void onVisibilityChanged(boolean visible);

    //标签发生改变
    void onTabsChanged();

    //页面加载进度
    void onPageProgress(int progress);

    //是否可以回到上一个页面
    boolean canGoBack();
}
