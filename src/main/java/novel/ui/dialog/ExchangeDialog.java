/*
 * Builds a centered dialog that offers one goods item in exchange for points, showing its duration
 * in days, its name and its price. The constructor builds the view and dialog once; showExchange
 * rebinds the item and shows the dialog. Both buttons pass control to the listener, and its return
 * value decides whether the dialog stays open: false, or no listener at all, dismisses it, and
 * true keeps it showing.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

import service.entity.user.GoodsList;

public class ExchangeDialog extends BaseDialog {

    private View rootView;
    private ExchangeListener  listener;
    private TextView tvGoodsType;
    private TextView tvDesc;
    private TextView tvPrice;
    public ExchangeDialog(Context context) {
        this.context=context;
        initView();
    }

    /**
     * The item currently bound and later passed to onExchange; it is null when only the
     * one-argument constructor was used and showExchange has not run.
     */
    GoodsList.Goods goods;
    public  ExchangeDialog(Context context,GoodsList.Goods goods) {
        this.goods=goods;
        this.context=context;
        initView();
    }

    private void initView() {
        if (dialog != null) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ex, null);
        tvGoodsType=rootView.findViewById(R.id.goodsType);
        tvDesc=rootView.findViewById(R.id.dec);
        tvPrice=rootView.findViewById(R.id.price);
        if(goods!=null){
           // goods.time is treated as seconds and divided down to whole days with truncation:
           // 172800 gives 2, 90000 gives 1, and anything below 86400 gives 0, which is then shown
           // as 1.
           int days= (int) (goods.time/3600l/24);
           int day = days==0?1 : days;
            tvGoodsType.setText(day+"");
            tvDesc.setText(goods.goodsName);
            tvPrice.setText(goods.price+"积分");
        }
        rootView.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Returning true from onCancel keeps the dialog open, which leaves the
                    // listener responsible for dismissing it.
                    if (!listener.onCancel()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
     TextView textExaster= ((TextView)rootView.findViewById(R.id.ex));
     textExaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                         if(!listener.onExchange(goods)){
                             dialog.dismiss();
                         }
                    } else {
                        dialog.dismiss();
                    }
                }
            });

        dialog = new Dialog(context, R.style.quick_dialog);
        setupWindow();
        dialog.setContentView(rootView);
    }

    /**
     * 设置窗口属性(位置)
     */
    @Override
    public void setupWindow() {

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().offsetLeftAndRight(0);
        window.getDecorView().offsetTopAndBottom(0);

        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions follow the inflated layout rather than the screen size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
     window.setAttributes(params);
    }

    public void showExchange(GoodsList.Goods goods) {
        // Nothing happens while the dialog is already showing, so the bound item cannot be
        // replaced while it is visible.
        if (dialog != null && ! dialog.isShowing()) {
           this.goods=goods;
            if (tvGoodsType != null) {
                int days= (int) (goods.time/3600l/24);
                int day = days==0?1 : days;
                tvGoodsType.setText(day+"");
                tvDesc.setText(goods.goodsName);
                tvPrice.setText(goods.price+"积分");
            }
            dialog.show();
        }
    }

    public void setListener(ExchangeListener listener) {
     this.listener=listener;
    }

    public interface ExchangeListener {

        boolean onCancel();
        boolean onExchange(GoodsList.Goods goods);
    }
}
