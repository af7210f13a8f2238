/*
 * Runs the login flow in one activity: an app bar sits above a container where the phone login,
 * SMS code and bind-phone fragments take turns. Fragments are built in saveBackgroundTime, and
 * changePage swaps between them when a BusEvents.TaskEvent arrives on RxBus. The activity
 * registers with the bus after building them and unregisters before teardown.
 * getBackgroundDuration runs the follow-up action chosen by the BACK_UI extra and then closes the
 * page.
 */
package novel.ui.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.PreferenceUtils;
import novel.component.ActivityComponent;
import novel.data.BusEvents;
import novel.utils.appbrowser.CurrencyWebActivity;

public class LoginActivity extends ActivityView<LoginActivityPresenter> {

    /**
     * These codes serve two roles: as the BACK_UI value read by getBackgroundDuration, and as
     * TaskEvent.type in changePage. In changePage, 1 shows the SMS fragment, 2 the login fragment
     * and 3 the bind-phone fragment.
     */
    public static final int PAGE_BACK_TO_SMS = 1;
    public static final int PAGE_BACK_TO_INTEGRAL = 2;
    public static final int PAGE_BACK_TO_BIND_PHONE = 3;


    /**
     * Intent extra key holding one of the PAGE_BACK_TO_* codes; it is read with a default of 0,
     * which lands in the default branch.
     */
    public static final String EXTRA_BACK_UI = "BACK_UI";

    AppBarFragment appBarFragment;
    Fragment currentFragment;
    LoginFragment loginFragment;
    LoginBindPhoneFragment bindPhoneFragment;
    LoginSmsFragment smsFragment;

    /**
     * Starts this activity without a BACK_UI extra, so a later getBackgroundDuration only finishes
     * the page.
     */
    public static void clearInputMethodLeak(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * updateId is stored under BACK_UI and decides the action getBackgroundDuration takes before
     * closing.
     */
    public static void startWithBackUi(Context context, int updateId) {
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra(EXTRA_BACK_UI, updateId));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectLoginActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are created before registering, because changePage dereferences smsFragment
        // and bindPhoneFragment as soon as an event is delivered.
        saveBackgroundTime();
        RxBus.get().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops changePage from running against this activity's fragment
        // manager once it is being destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Installs the app bar and the login fragment, and creates the SMS and bind-phone fragments up
     * front without adding them; switchFragment adds each one on first use.
     */
    void saveBackgroundTime() {
        appBarFragment = new AppBarFragment().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setBackground(R.color.white).setTitle("").setBackIcon(R.drawable.ic_back_black);
        appBarFragment.setArguments(AppBarFragment.buildArguments(0x1, ""));
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

        loginFragment = new LoginFragment();
        bindPhoneFragment = new LoginBindPhoneFragment();
        smsFragment = new LoginSmsFragment();
        // The class-name tag is the key switchFragment looks up, so switching back to the login
        // fragment shows this instance instead of adding a second one.
        String tag = loginFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, loginFragment, tag).commit();
        // currentFragment is the fragment that the next switchFragment call hides.
        currentFragment = loginFragment;
    }


    // 根据 BACK_UI 执行返回后的动作，然后关闭页面
    public void getBackgroundDuration() {
        // Gives 0 when the activity was started without the extra, for example through
        // clearInputMethodLeak, which leads to a plain finish.
        int backType = getIntent().getIntExtra(EXTRA_BACK_UI, 0);
        Log.i("lmq", "------back----->" + backType);
        switch (backType) {
            case PAGE_BACK_TO_SMS:

                break;
            case PAGE_BACK_TO_INTEGRAL:
                // The saved token is appended to the points page address so the web page opens for
                // the logged-in user.
                String token = PreferenceUtils.read(this, "com.aikesi.app.DEFAULT_PREF", "KEY_TOKEN");
                startActivity(new Intent(this, CurrencyWebActivity.class)
                        .putExtra("url", "http://books.example/Public/view/apph5/#/MyIntegral?token=" + token)
                        .putExtra("title", "我的积分"));
                break;
            case PAGE_BACK_TO_BIND_PHONE:
                Log.i("yuna---", "yuna---fachu回调");
                // Posts a String under the "H5_LOGIN" tag, for example "31111111" built from
                // backType 3; changePage takes a TaskEvent and is not the receiver.
                RxBus.get().post("H5_LOGIN", backType + "1111111");
                break;
            default:
                break;
        }
        // Runs after every branch, including unknown codes.
        finish();
    }

    /**
     * The outgoing fragment is hidden rather than removed, so it stays added and keeps its fields
     * and views.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = to.getClass().getName();
        // Example: the first switch to smsFragment finds no fragment tagged with its class name
        // and adds it; a later switch back finds it and only shows it with a fade.
        if (manager.findFragmentByTag(tag) != null) {
            manager.beginTransaction().hide(from)
                    .show(to).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
            manager.beginTransaction().hide(from).add(R.id.fragment_container, to, tag).commit();
        }

        // Set at once even though the commit runs later, so a following switch hides the right
        // fragment.
        currentFragment = to;
    }

    /**
     * Delivered on the main thread because it works on the fragment manager; an unmatched type
     * leaves the page as it is.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void changePage(BusEvents.TaskEvent event) {
        switch (event.type) {
            case PAGE_BACK_TO_SMS:
                switchFragment(currentFragment, smsFragment);
                break;
            case PAGE_BACK_TO_INTEGRAL:
                switchFragment(currentFragment, loginFragment);
                break;
            case PAGE_BACK_TO_BIND_PHONE:
                switchFragment(currentFragment, bindPhoneFragment);
                // Stores the event detail that the bind-phone fragment later passes to its
                // presenter for the code and bind requests.
                bindPhoneFragment.setLoginInfo(event.detail);
                break;
        }
    }
}
