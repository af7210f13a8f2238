/*
 * Shows a centered confirmation dialog, 80 percent of the display wide, with an optional title and
 * cancel and OK buttons. Cancel always dismisses. OK asks the optional ClearReadListener whether
 * to stay open and dismisses otherwise. The views and the dialog are built once in the
 * constructor, and show displays the dialog only when it is not already visible.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class ClearReadDialog extends BaseDialog {

    private View contentView;
    private ClearReadListener listener;

    public ClearReadDialog(Context context) {
        this.context = context;
        setupView(null);
    }

    public ClearReadDialog(Context context, String title) {
        this.context = context;
        setupView(title);
    }

    private void setupView(String title) {
        if (dialog != null) return;
        contentView = LayoutInflater.from(context).inflate(R.layout.clear_read_dialog, null);

        TextView titleView = contentView.findViewById(R.id.title);
        // A null title keeps whatever title text the layout defines.
        if (title != null) titleView.setText(title);
        TextView cannelView = contentView.findViewById(R.id.cannel);
        cannelView.setOnClickListener(this::dismissOnCancel);
        TextView okView = contentView.findViewById(R.id.ok);
        okView.setOnClickListener(this::onOkClick);

        // setupWindow reads dialog.getWindow(), so it must run after the dialog is created here.
        dialog = new Dialog(context, R.style.quick_dialog);
        setupWindow();
        dialog.setContentView(contentView);
    }

    private void dismissOnCancel(View v) {
        dialog.dismiss();
    }

    /**
     * A true result from shouldKeepOpen leaves the dialog up; a false result or a missing listener
     * dismisses it.
     */
    private void onOkClick(View v) {
        if (listener != null) {
            boolean keep = listener.shouldKeepOpen();
            if (!keep)
                dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void setupWindow() {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().offsetLeftAndRight(0);
        window.getDecorView().offsetTopAndBottom(0);
        window.getDecorView().setPadding(0,
                0, 0,
                0);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80 percent of the display width, truncated: a 1080 px wide display gives
        // 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setListener(ClearReadListener listener) {
        this.listener = listener;
    }

    /**
     * Only the OK button consults this; cancel never calls it.
     */
    public interface ClearReadListener {
        boolean shouldKeepOpen();
    }
}
