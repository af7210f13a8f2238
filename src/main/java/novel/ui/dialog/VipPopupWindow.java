/*
 * Shows a full-screen, focusable popup holding one image loaded from a URL plus a close button,
 * and dims the host activity's window while it is up. The constructor inflates the layout, sizes
 * the window and starts the image load. showAtLocation stores today's date under "vipshowdate" in
 * shared preferences and then dims the window, and the dismiss listener restores full alpha.
 * Tapping either the image or the close button dismisses the popup.
 */
package novel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.utils.DateUtils;
import com.x.mvp.utils.PhoneScJudge;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.Date;

import novel.utils.ScreenUtils;
import novel.utils.SharedPrefsHelper;

public class VipPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private ImageView vipImage;
    private ImageView finishImage;
    private Activity activity;
    private VipPopupCallback callback;

    public void setPopupText(String s) {
    }

    /**
     * The activity passed here is the one whose window is dimmed and later restored, so it must be
     * the activity the popup is shown over.
     */
    public VipPopupWindow(Activity activity, Context context,String url) {
        super(context);
        this.activity = activity;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_vip_pop, null);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Restoring alpha in the dismiss listener, rather than in onClick, covers every path that
        // dismisses the popup, not only the click handler.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });

        loadVipImage(url);
    }

    /**
     * 记录本次弹出的日期
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show path records the date and dims; showAsDropDown is not overridden and does
        // neither.
        SharedPrefsHelper.getInstance().putString("vipshowdate", DateUtils.getSdfYyyymmdd(new Date()));
        setWindowAlpha(activity, 0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置 window 背景透明度
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }


    public void setCallback(VipPopupCallback callback) {
        this.callback = callback;
    }

    private void loadVipImage(String url) {
        // Sizes the image view to the screen width by 1.25 times that width before Glide loads
        // into it; for example, a 1080 px wide screen gives a 1080 by 1350 box.
        vipImage = contentView.findViewById(R.id.iv_vip);

        //定义为屏幕宽
        int mScreenWidth = ScreenUtils.getScreenWidth();
        //宽高比根据图片算出来
        PhoneScJudge.SetViewWH(vipImage, mScreenWidth, (int) (mScreenWidth * 1.25));

        Log.i("vipdbg------", "vipdbg----" + mScreenWidth + "vipdbg------" + (int) (mScreenWidth * 1.27));

        finishImage = contentView.findViewById(R.id.iv_finish);

        // fitCenter scales the picture into that box, PREFER_RGB_565 decodes it without alpha at
        // two bytes per pixel, and the rounded-corner transform and cross-fade are applied on top.
        Glide.with(vipImage.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .fitCenter()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new RoundedCornerTransform(vipImage.getContext(), 5))
                ).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(vipImage);

        vipImage.setOnClickListener(this);
        finishImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface VipPopupCallback {

        void onPayClick();

        void onCloseClick();
    }
}
