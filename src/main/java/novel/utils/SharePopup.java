/*
 * Shows a full-screen share sheet at the bottom of an Activity and sends each platform button
 * press to a ShareClickListener. The listener lives in a static field that every popup shares.
 * show replaces it only when a non-null listener is given, so a null argument reuses the last one.
 * Each share button dismisses the popup before calling the listener, and cancel only dismisses.
 */
package novel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.x.mvp.R;

import java.lang.reflect.Field;

/**
 * desc: 分享管理
 */
public class SharePopup {
    /**
     * A listener must have been set by some earlier show call before any share button is pressed,
     * because the click handlers call it without a check.
     */
    private static ShareClickListener listener;
    private static Dialog dialog;

    public static void show(Context context, int viewId, ShareClickListener shareClickListener) {
        if (shareClickListener != null) {
            listener = shareClickListener;
        }
        final PopupWindow popupWindow = createPopup(context);
        setLayoutInScreen(popupWindow, true);
        // context must be an Activity because of the cast. The popup is anchored to the window's
        // decor view with bottom gravity and no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    /**
     * 通过反射设置 PopupWindow 的 mLayoutInScreen（仅 API 21 及以上）
     */
    private static void setLayoutInScreen(PopupWindow popupWindow, boolean enable) {
        // On API 21 and above, the hidden mLayoutInScreen field is set through reflection. If the
        // field is missing or not accessible, the stack trace is printed and the popup shows with
        // its default layout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow,enable);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static PopupWindow createPopup(Context context) {
        View shareView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_share, null, false);
        // The popup fills the whole window in both dimensions, so the inflated layout decides
        // where the visible sheet sits.
        final PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        TextView btnCancle = (TextView) shareView.findViewById(R.id.pop_cancle);
        shareView.findViewById(R.id.wechat_firends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onWechatFriends(v);
            }
        });
        shareView.findViewById(R.id.wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onWechatCircle(v);
            }
        });
        shareView.findViewById(R.id.q_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onQqFriends(v);
            }
        });
        shareView.findViewById(R.id.q_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onQqZone(v);
            }
        });
        shareView.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onSina(v);
            }
        });
        // The cancel button only closes the popup and never calls the listener.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }


}
