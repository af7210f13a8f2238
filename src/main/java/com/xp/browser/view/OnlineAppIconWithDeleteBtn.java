/*
 * An app icon with a delete badge laid over it. Every constructor inflates the same layout into
 * this RelativeLayout and keeps its two ImageViews. Callers set the icon from a bitmap or through
 * ImageLoader2 by URL, and control the badge's visibility, click listener and tag. Because of the
 * tag, one shared listener can tell which item was tapped.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xp.browser.R;
import com.xp.browser.utils.ImageLoader2;

public class OnlineAppIconWithDeleteBtn extends RelativeLayout {
    
    private ImageView iconView;
    private ImageView deleteBtn;
    private View contentView;
    
    public OnlineAppIconWithDeleteBtn(Context context) {
        super(context);
        initView(context);
    }
    
    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout and returns the root, so contentView
        // is this view itself.
        contentView = inflater.inflate(R.layout.online_app_page_grid_item_icon, this);
        iconView = (ImageView) contentView.findViewById(R.id.online_app_gridview_item_icon);
        deleteBtn = (ImageView) contentView.findViewById(R.id.online_app_gridview_item_delete);
    }
    
    public void setIconImageBitmap(Bitmap illBitmap) {
        iconView.setImageBitmap(illBitmap);
    }
    
    public void setIconByUrl(String iconUrl) {
        ImageLoader2.getInstance().displayImage(iconUrl, iconView);
    }
    
    public void setDeleteBtnListener(OnClickListener btnListener) {
        deleteBtn.setOnClickListener(btnListener);
    }
    public void setDelteIconTag(Object tag) {
        deleteBtn.setTag(tag);
    }
    
    public void showDeleteButton() {
        deleteBtn.setVisibility(View.VISIBLE);
    }
    
    public void hideDeleteButton() {
        // GONE removes the badge from layout, not only from sight.
        deleteBtn.setVisibility(View.GONE);
    }
    
    /**
     * The int overload of ImageView.setAlpha takes 0, fully transparent, through 255, opaque.
     */
    public void setImageAlaph(int alaph) {
        iconView.setAlpha(alaph);
    }

}
