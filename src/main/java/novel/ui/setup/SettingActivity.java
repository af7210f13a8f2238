/*
 * Settings screen showing cache size, version status, a night-mode switch, a logout row and rows
 * that open bundled HTML pages. onCreate calls getBackgroundDuration, which installs the app bar,
 * ties the switch to the isNight preference, fills the cache hint and asks the presenter to check
 * for updates. Row clicks go through the single checkVersion dispatcher, either to presenter
 * actions or to AppBrowserActivity. The presenter calls back into setLogoutVisible,
 * saveBackgroundTime and updateVersionHint to refresh the screen.
 */
package novel.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbrowser.AppBrowserActivity;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.widget.switchbutton.SwitchButton;

import novel.component.ActivityComponent;
import novel.data.CacheManager;
import novel.utils.SharedPrefsHelper;

public class SettingActivity extends ActivityView<SettingPresenter> {

    @BindView(R.id.checkVersion)
    LinearLayout checkVersion;
    @BindView(R.id.clearCache)
    LinearLayout clearCache;
    @BindView(R.id.night)
    SwitchButton night;
    @BindView(R.id.versionHint)
    TextView versionHint;
    @BindView(R.id.cacheHint)
    TextView cacheHint;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.mianzeshenming)
    LinearLayout mianzeshenming;
    @BindView(R.id.yonghuxieyi)
    LinearLayout yonghuxieyi;
    @BindView(R.id.ad)
    LinearLayout ad;


    /**
     * GONE rather than INVISIBLE, so a hidden logout row takes no space in the layout.
     */
    void setLogoutVisible(boolean visible) {
        if (visible) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this screen from any context with an explicit intent that carries no extras.
     */
    public static void clearInputMethodLeak(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectSettingActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }

    /**
     * Shared click handler for six rows. The clicked view's id picks the branch, and any other id
     * falls through with no action.
     */
    @OnClick({R.id.checkVersion, R.id.clearCache, R.id.logout, R.id.mianzeshenming, R.id.llPrivacy, R.id.yonghuxieyi})
    void checkVersion(View view) {
        int id = view.getId();
        if (id == R.id.checkVersion) {
            presenter.checkVersionManually();
        } else if (id == R.id.clearCache) {
            presenter.clearCache();
        } else if (id == R.id.logout) {
            presenter.logout();
        } else if (id == R.id.mianzeshenming) {
            AppBrowserActivity.startWithUrl(this, "file:///android_asset/disclaimer.html");
        } else if (id == R.id.llPrivacy) {
            AppBrowserActivity.startWithUrl(this, "file:///android_asset/statement.html");
        } else if (id == R.id.yonghuxieyi) {
            AppBrowserActivity.startWithUrl(this, "file:///android_asset/protocol.html");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBackgroundDuration();
    }

    AppBarFragment appBarFragment;

    /**
     * Reads the cache size from CacheManager and shows it. The presenter calls this again after
     * clearing, so the hint shows the new size.
     */
    void saveBackgroundTime() {
        cacheHint.setText(CacheManager.getInstance().getCacheSize());
    }

    /**
     * true shows the up-to-date text and false the upgrade prompt. The presenter passes false when
     * the server's version code is higher than the installed one.
     */
    void updateVersionHint(boolean update) {
        if (update) {
            versionHint.setText("已是最新版本");
        } else {
            versionHint.setText("升级至最新版本");
        }
    }

    /**
     * Touches night and cacheHint and calls the presenter, so the bound views and the injected
     * presenter must already be in place when this runs.
     */
    void getBackgroundDuration() {
        appBarFragment = new AppBarFragment()
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingActivity.this.finish();
                    }
                })
                .setBackground(R.color.white)
                .setTitle("")
                .setBackIcon(R.drawable.ic_back_black);

        Bundle configs = AppBarFragment.buildArguments(1, "");
        appBarFragment.setArguments(configs);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();

        // The stored value is applied before the listener is attached, so restoring the switch
        // state does not write the preference back.
        night.setChecked(SharedPrefsHelper.getInstance().getBoolean("isNight", false));

        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefsHelper.getInstance().putBoolean("isNight", isChecked);
            }
        });

        saveBackgroundTime();

        presenter.checkForUpdate();
    }

    /**
     * Replaces any ad already shown with the given view. A view still inside another parent is
     * detached first, because Android refuses to add a view that already has a parent.
     */
    public void showAd(View view) {
        if (ad.getChildCount() > 0) {
            ad.removeAllViews();
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ad.addView(view);
        ad.setVisibility(View.VISIBLE);
    }
}
