package com.x.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.x.mvp.BaseApplication2;
import com.x.mvp.di.component.ActivityComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the novel screens: sets the layout from getLayoutId, binds the ButterKnife views, hands
 * out the activity's dependency component and shows a shared loading dialog and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ActivityComponent activityComponent;
    private ProgressDialog loadingDialog;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Fills the screen with its data; a screen calls it itself once it is ready (after injection).
     * Empty by default.
     */
    protected void initData() {
    }

    /**
     * Built once per activity from the application's delegate, then reused.
     */
    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = BaseApplication2.getInstance().getActivityDelegate(this);
        }
        return activityComponent;
    }

    public void showLoadingDialog() {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * A loading dialog that cannot be cancelled, for work the user must wait for.
     */
    public void showProgressDialog() {
        showLoadingDialog();
        if (loadingDialog != null) loadingDialog.setCancelable(false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
