package com.x.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.x.mvp.BaseApplication2;
import com.x.mvp.di.component.FragmentComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the novel fragments: inflates getLayoutId into rootView, binds the ButterKnife views,
 * runs initViews and then handleArguments once the view exists, and reports when the fragment
 * becomes visible or hidden to the user (resume/pause, hide/show, pager visibility hint).
 */
public abstract class BaseFragment2 extends Fragment {

    protected View rootView;
    private FragmentComponent fragmentComponent;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;
    private boolean visibleToUser;

    protected abstract int getLayoutId();

    /**
     * Called once the layout is inflated and bound.
     */
    protected void initViews() {
    }

    /**
     * Called after initViews with the fragment's arguments (may be null).
     */
    protected void handleArguments(@Nullable Bundle bundle) {
    }

    /**
     * Called when the fragment turns visible or invisible to the user; repeated states are not
     * reported twice.
     */
    protected void onVisibleChanged(boolean visible) {
    }

    /**
     * The kind of list a fragment shows; fragments with one list kind override it.
     */
    protected int getListType() {
        return 0;
    }

    public FragmentComponent getFragmentComponent() {
        if (fragmentComponent == null) {
            fragmentComponent = BaseApplication2.getInstance().getFragmentDelegate(this);
        }
        return fragmentComponent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        handleArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        updateVisible(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            updateVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateVisible(isVisibleToUser && !isHidden());
        }
    }

    private void updateVisible(boolean visible) {
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibleChanged(visible);
        }
    }

    public boolean isUserVisible() {
        return visibleToUser;
    }

    public void showLoadingDialog() {
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        loadingDialog = null;
        super.onDestroyView();
    }

    /**
     * The bound views are let go only here, as some fragments still use them while being
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
