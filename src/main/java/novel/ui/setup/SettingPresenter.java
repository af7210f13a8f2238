/*
 * Drives the settings screen from the presenter side. Update checks call BookService.checkUpgrade
 * on the io scheduler and return to the main thread. The silent path there only updates the
 * version hint, while the manual path can also open FindVersionDialogFragment through
 * showUpdateDialog. Cache clearing and logout run their blocking work inside Observable.create on
 * io, then report to the activity on the main thread. Each subscription is registered through
 * addSubscription. onCreate assigns downloadManager, which the update dialog's button uses.
 */
package novel.ui.setup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.utils.ChannelUtils;
import com.x.mvp.utils.DeviceUtils;
import com.x.mvp.utils.PreferenceUtils;
import com.x.mvp.widget.FindVersionDialogFragment;

import javax.inject.Inject;

import novel.XApplication;
import novel.data.CacheManager;
import novel.data.ReadConfig;
import novel.utils.DownloadManager2;
import novel.utils.ToastUtils2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.api.SessionManager;
import service.entity.Base;
import service.entity.Version;

import timber.log.Timber;

class SettingPresenter extends BasePresenter<SettingActivity> {

    /**
     * Assigned in onCreate from the DownloadManager2 singleton; null until then.
     */
    DownloadManager2 downloadManager;

    BookService apiService;

    @Inject
    SettingPresenter(BookService apiService
    ) {
        this.apiService = apiService;
    }

    public void checkForUpdate() {
        fetchVersion();
    }

    /**
     * Shows the loading dialog, then requests upgrade info with the channel code, the package
     * name, a fixed 1, and the installed version code and name. subscribeOn runs the request on
     * io, and observeOn delivers both outcomes on the main thread, where they may touch the view.
     */
    public void fetchVersion() {
        view.showLoadingDialog();
        addSubscription(apiService.checkUpgrade(ChannelUtils.getChannelCode(XApplication.getApplication()), XApplication.getApplication().getPackageName(), 1, DeviceUtils.getVersionCode(XApplication.getApplication()), DeviceUtils.getVersionName(XApplication.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((data) -> {
                    this.handleSilentVersion(data);
                }, (e) -> {
                    this.handleSilentError(e);
                }));
    }

    /**
     * 静默检查更新，只更新版本提示
     */
    private void handleSilentVersion(Base<Version> version) {
        view.dismissLoadingDialog();

        // Every field used below is checked first; a null code would otherwise fail when unboxed
        // for the comparison. If any field is missing, only the loading dialog is dismissed.
        if (version != null && version.data != null && version.data.name != null
                && version.data.code != null) {

            try {
                PackageManager manager = view.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        view.getPackageName(), 0);
                int currentVersion = info.versionCode;
                // Example: installed versionCode 12 against server code 15 saves the server's
                // version to ReadConfig and shows the upgrade hint. 15 against 15 shows the
                // up-to-date hint.
                if (currentVersion < version.data.code) {
                    //保存版本信息
                    ReadConfig.getInstance().saveVersion(version.data);
                    view.updateVersionHint(false);
                } else {
                    view.updateVersionHint(true);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Handles every failure of the silent check. An APIException shows its own message, anything
     * else shows an empty message, and the throwable is logged either way.
     */
    private void handleSilentError(Throwable throwable) {
        view.dismissLoadingDialog();
        if (throwable instanceof APIException) {
            view.showMessage(String.valueOf(((APIException) throwable).getMsg()));
        } else {
            view.showMessage("");
        }
        Timber.e("throwable = " + throwable.toString());
    }

    /**
     * Sends the same request as fetchVersion, but results go to the manual handlers, which give
     * the user direct feedback.
     */
    public void checkVersionManually() {
        view.showLoadingDialog();

        addSubscription(apiService.checkUpgrade(ChannelUtils.getChannelCode(XApplication.getApplication()), XApplication.getApplication().getPackageName(), 1, DeviceUtils.getVersionCode(XApplication.getApplication()), DeviceUtils.getVersionName(XApplication.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((data) -> {
                    this.handleManualVersion(data);
                }, (e) -> {
                    this.handleManualError(e);
                }));
    }

    /**
     * 手动检查更新，有新版本时弹出升级对话框
     */
    private void handleManualVersion(Base<Version> version) {
        view.dismissLoadingDialog();

        // Unlike the silent path, a response lacking name or code still tells the user the current
        // version is up to date.
        if (version != null && version.data != null && version.data.name != null
                && version.data.code != null) {

            try {
                PackageManager manager = view.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        view.getPackageName(), 0);
                int currentVersion = info.versionCode;
                if (currentVersion < version.data.code) {
                    //保存版本信息
                    ReadConfig.getInstance().saveVersion(version.data);
                    view.updateVersionHint(false);
                    // showUpdateDialog repeats the comparison using DeviceUtils' version code
                    // instead of PackageManager, and records the version as prompted.
                    showUpdateDialog(version.data);
                } else {
                    //已是最新版本
                    ToastUtils2.showShort(DeviceUtils.getVersionName(XApplication.getApplication()) + "已是最新版本");
                    view.updateVersionHint(true);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            ToastUtils2.showShort(DeviceUtils.getVersionName(XApplication.getApplication()) + "已是最新版本");
        }
    }

    private void handleManualError(Throwable throwable) {
        view.dismissLoadingDialog();
        if (throwable instanceof APIException) {
            view.showMessage(String.valueOf(((APIException) throwable).getMsg()));
        } else {
            view.showMessage("");
        }
        Timber.e("throwable = " + throwable.toString());
    }

    public void clearCache() {
        view.showLoadingDialog();
        // The cache is cleared on the io thread. The single empty string emitted serves only as a
        // completion signal for the main-thread callback.
        addSubscription(Observable.create((Subscriber<? super String> subscriber) -> {
            CacheManager.getInstance().clearCache(false, false);
            subscriber.onNext("");
            subscriber.onCompleted();
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .subscribe((content) -> {
                    this.onCacheCleared(content);
                }, (e) -> {
                    this.logCacheError(e);
                }));
    }

    /**
     * Calls the activity's saveBackgroundTime after the clear has finished, which refreshes the
     * cache size text.
     */
    private void onCacheCleared(String content) {
        view.dismissLoadingDialog();
        view.showMessage("缓存清理完成");
        view.saveBackgroundTime();
    }

    /**
     * On failure the loading dialog is closed and the error logged; the user sees no message.
     */
    private void logCacheError(Throwable throwable) {
        view.dismissLoadingDialog();
        Timber.e("throwable = " + throwable.toString());
    }

    // 非强制更新且该版本已提示过时只记录，不再弹窗
    public void handleVersion(final Version version) {
        // Example: a non-forced version with code 15, when 15 is already recorded as prompted,
        // returns without a dialog. A forced one (forceUpdate 1), or one with code 16, reaches
        // showUpdateDialog.
        if (version.forceUpdate != 1) {
            if (version.code == ReadConfig.getInstance().getPromptedVersionCode()) {
                ReadConfig.getInstance().setPromptedVersionCode(version.code);
                return;
            }
        }
        showUpdateDialog(version);
    }

    public void showUpdateDialog(final Version version) {
        int currentVersionCode = DeviceUtils.getVersionCode(XApplication.getApplication());// 获取当前的版本号
        // A null version, or one not newer than the installed code, only shows the current-version
        // toast.
        if (version != null && currentVersionCode < version.code) {
            final FindVersionDialogFragment dialog = new FindVersionDialogFragment();
            Bundle args = new Bundle();
            args.putString("version_num", version.name);
            args.putString("version_content", version.description);
            args.putString("download_url", version.downloadUrl);
            args.putInt("key_force_update_type", version.forceUpdate);
            args.putLong("version_file_size", version.file_size);
            dialog.setArguments(args);
            // Pressing update starts the download with the version's URL and name and closes the
            // dialog. For forceUpdate 1 it also shows the view's progress dialog. This depends on
            // downloadManager having been set in onCreate.
            dialog.setOnUpdateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始下载
                    downloadManager.download(version.downloadUrl, version.name);
                    dialog.dismiss();
                    if (version.forceUpdate == 1) {
                        view.showProgressDialog();
                    }
                }
            });
            //显示
            dialog.show(view.getFragmentManager(), FindVersionDialogFragment.class.getSimpleName());
            // Recorded after the dialog is shown, so handleVersion can later skip a non-forced
            // version that was already offered.
            ReadConfig.getInstance().setPromptedVersionCode(version.code);
        } else {
            ToastUtils2.showShort(DeviceUtils.getVersionName(XApplication.getApplication()) + "已是最新版本");
        }
    }

    //跳转到设置-允许安装未知来源-页面
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission() {
        // Opens the system page where the user can allow installs from unknown sources for this
        // package. The result returns to the activity under request code 10086.
        Uri packageUri = Uri.parse("package:" + view.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        view.startActivityForResult(intent, 10086);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the download manager and shows the logout row only when BookService reports a user.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = DownloadManager2.getInstance();

        view.setLogoutVisible(apiService.getUser() != null);
    }

    public void logout() {


        // Removes the stored token and user entries and clears SessionManager on the io thread.
        // The empty string only signals completion.
        addSubscription(Observable.create((Subscriber<? super String> subscriber) -> {
            PreferenceUtils.remove(view, "com.aikesi.app.DEFAULT_PREF", "KEY_TOKEN"
            );

            PreferenceUtils.remove(view, "com.aikesi.app.DEFAULT_PREF", "KEY_USER");
            SessionManager.clear();

            subscriber.onNext("");
            subscriber.onCompleted();
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .subscribe((content) -> {
                    this.onLogoutDone(content);
                }, (e) -> {
                    logError(e);
                }));
    }

    private void onLogoutDone(String content) {
        // Checks for a user again after clearing, then closes the settings screen.
        view.setLogoutVisible(apiService.getUser() != null);
        view.finish();
    }

    /**
     * Failures are only logged, and the screen stays open.
     */
    private static void logError(Throwable throwable) {
        Timber.e("throwable = " + throwable.toString());
    }
}
