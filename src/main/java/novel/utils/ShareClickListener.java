package novel.utils;

import android.view.View;

/**
 * desc: 分享界面
 */
public interface ShareClickListener {
    /**
     * Each callback gets the tapped view after the popup has already been dismissed.
     */
    void onWechatFriends(View v);//微信好友

    void onWechatCircle(View v);//微信朋友圈

    void onQqFriends(View v);//qq好友

    void onQqZone(View v);//qq空间

    void onSina(View v);//新浪微博

}
