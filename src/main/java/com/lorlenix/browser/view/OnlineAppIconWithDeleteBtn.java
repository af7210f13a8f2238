/*
 * A compound view that inflates a grid-item layout holding an icon and a delete button, then
 * exposes setters for the icon image, its alpha, and the delete button's listener, tag and
 * visibility. All three constructors funnel into initView, so the child views exist before any
 * setter can be called.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenix.browser.R;
import com.lorlenix.browser.utils.ImageLoader;

public class OnlineAppIconWithDeleteBtn extends RelativeLayout {
    private View rootView;
    private ImageView iconView;
    private ImageView deleteBtn;

    public OnlineAppIconWithDeleteBtn(Context context) {
        super(context);
        initView(context);
    }

    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's children directly to this RelativeLayout, and
        // inflate then returns this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.online_app_page_grid_item_icon, this);
        iconView = (ImageView)rootView.findViewById(R.id.online_app_gridview_item_icon);
        deleteBtn = (ImageView)rootView.findViewById(R.id.online_app_gridview_item_delete);
    }

    public void setIconImageBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setIconByUrl(String url) {
        // Loading is handed to the ImageLoader singleton for this view's context; nothing is
        // returned here.
        ImageLoader.getInstance(getContext()).displayImage(url, iconView);
    }

    public void setDeleteBtnListener(View.OnClickListener listener) {
        deleteBtn.setOnClickListener(listener);
    }

    /**
     * The tag is set on the delete button, not the icon, so a listener from setDeleteBtnListener
     * can read it from the clicked view.
     */
    public void setDelteIconTag(Object obj) {
        deleteBtn.setTag(obj);
    }

    public void showDeleteBtn() {
        deleteBtn.setVisibility(View.VISIBLE);
    }

    public void hideDeleteBtn() {
        // GONE rather than INVISIBLE removes the button from layout as well as from sight.
        deleteBtn.setVisibility(View.GONE);
    }

    /**
     * ImageView.setAlpha(int) takes 0 for transparent to 255 for opaque, not the 0 to 1 float
     * range.
     */
    public void setImageAlaph(int alaph) {
        iconView.setAlpha(alaph);
    }
}
