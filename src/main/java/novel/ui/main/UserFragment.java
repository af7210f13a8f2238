/*
 * Shows the user's profile panel and routes its taps. initViews puts the logged-out state in
 * place, and updateUserInfo later redraws the panel either for a logged-out user (null) or from a
 * loaded UserInfo.User. Data comes through the injected UserPresenter: refresh2 asks it to load
 * the current user, and it calls updateUserInfo back on the main thread. Every click bound by the
 * view binding reaches onClick, which checks presenter.isLoggedIn before signing in or editing the
 * profile. Avatars go through loadAvatar, which draws into the avatar view's background rather
 * than its image source.
 */
package novel.ui.main;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;

import novel.component.FragmentComponent;
import novel.data.BusEvents;
import novel.ui.dialog.VipPopupWindow.VipPopupCallback;
import novel.ui.setup.SettingActivity;
import novel.ui.user.data.PersonDataActivity;
import novel.ui.user.login.LoginActivity;
import novel.utils.DateUtils2;

import service.entity.user.UserInfo;

public class UserFragment extends BaseFragment2<UserPresenter> implements VipPopupCallback, UserView {
    @BindView(R.id.avater)
    ImageView avater;
    @BindView(R.id.gotoLogin)
    TextView gotoLogin;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.tv_btn_sign)
    TextView tv_btn_sign;
    @BindView(R.id.tv_sign_state)
    TextView tv_sign_state;

    @BindView(R.id.ll_channel)
    RelativeLayout ll_channel;


    @BindView(R.id.tvReadTime)
    TextView tvReadTime;
    @BindView(R.id.tvRead)
    TextView tvRead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tv_btn_read)
    TextView tv_btn_read;

    @BindView(R.id.rlLogined)
    RelativeLayout rlLogined;
    @BindView(R.id.rlNotLogin)
    RelativeLayout rlNotLogin;





    String avatarUrl = "";

    /**
     * The value is always passed as a string, so a totalScore of 120 becomes "积分：120", and the
     * logged-out state shows "积分：0".
     */
    private static final String pointsFormat = "积分：%s";


    @Override
    protected void initComponent() {
        FragmentComponent component = (FragmentComponent) getFragmentComponent();
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Puts the widgets in the same state as updateUserInfo(null): sign and read buttons disabled,
     * placeholder avatar, dashes for both reading stats and zero points, with the not-logged-in
     * block shown.
     */
    @Override
    protected void initViews() {
        gotoLogin.setText("登录/注册");
        tv_btn_sign.setText("签到");
        tv_btn_sign.setEnabled(false);
        tv_btn_sign.setClickable(false);
        tv_sign_state.setText("未签到");
        tv_btn_read.setEnabled(false);
        tv_btn_read.setClickable(false);
        loadAvatar("");
        tvReadTime.setText("——");
        tvRead.setText("——");
        points.setText(String.format(pointsFormat,"0"));

        rlLogined.setVisibility(View.GONE);
        rlNotLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * A null user means logged out and restores the defaults from initViews, so the two blocks
     * must be kept in step when either changes.
     */
    public void updateUserInfo(UserInfo.User user) {
        if (user == null) {
            gotoLogin.setText("登录/注册");
            tv_btn_sign.setText("签到");
            tv_btn_sign.setEnabled(false);
            tv_btn_sign.setClickable(false);
            tv_sign_state.setText("未签到");
            tv_btn_read.setEnabled(false);
            tv_btn_read.setClickable(false);

            loadAvatar("");
            tvReadTime.setText("——");
            tvRead.setText("——");

            points.setText(String.format(pointsFormat,"0"));

            rlLogined.setVisibility(View.GONE);
            rlNotLogin.setVisibility(View.VISIBLE);
            return;
        }
        rlLogined.setVisibility(View.VISIBLE);
        rlNotLogin.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(user.userName)) {
            tvNickName.setText(user.userName);
        } else {
            //没有用户名时显示手机号，并隐藏中间四位
            String fixedPhone = "";
            // Masking needs at least 11 characters: "12345678901" becomes "123****8901", and
            // characters past index 10 are dropped. Shorter numbers are shown unmasked, and an
            // empty number leaves the nickname blank.
            if (!TextUtils.isEmpty(user.phoneNumber)) {
                fixedPhone = user.phoneNumber;
                if (user.phoneNumber.length() >= 11) {
                    fixedPhone = user.phoneNumber.substring(0, 3)
                            + "****" + user.phoneNumber.substring(7, 11);
                }
            }
            tvNickName.setText(fixedPhone);
        }

        // totalScore+"" turns the score into text to fill the %s in pointsFormat.
        points.setText(String.format(pointsFormat,user.totalScore+""));


        if (!TextUtils.isEmpty(user.avatar)) {
            loadAvatar(user.avatar);
        } else {
            loadAvatar("");
        }

        //如果已经签到，将按钮置灰
        if (user.status == 1) {
            tv_sign_state.setText("已签到");
            tv_btn_sign.setEnabled(false);
            tv_btn_sign.setClickable(false);
        } else {
            // Any status other than 1 counts as not yet signed in and enables the sign button.
            tv_sign_state.setText("未签到");
            tv_btn_sign.setEnabled(true);
            tv_btn_sign.setClickable(true);
        }
        // The read button is enabled for every logged-in user, whatever the sign-in status.
        tv_btn_read.setEnabled(true);
        tv_btn_read.setClickable(true);

        tvReadTime.setText(DateUtils2.formatTime(user.read_time));
        tvRead.setText(user.read_book_count + "本");


    }


    /**
     * Editing and signing in both require presenter.isLoggedIn(); without it they fall back to
     * LoginActivity.clearInputMethodLeak, the same call the login link makes.
     */
    @OnClick({R.id.tvEdit, R.id.gotoLogin, R.id.tv_btn_sign, R.id.tv_btn_read, R.id.invite, R.id.setting})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gotoLogin) { // 去登陆、注册
            LoginActivity.clearInputMethodLeak(getContext());
        } else if (id == R.id.tvEdit) { // 用户信息编辑
            if (!presenter.isLoggedIn()) {
                LoginActivity.clearInputMethodLeak(getContext());
            } else {
                PersonDataActivity.clearInputMethodLeak(getContext());
            }

        } else if (id == R.id.tv_btn_sign) {
            if (presenter.isLoggedIn()) {
                // signIn shows a loading dialog and, on success, reloads the user info, which
                // comes back through updateUserInfo with the new status and points.
                presenter.signIn();

            }else {
                LoginActivity.clearInputMethodLeak(getActivity());
            }

        }
        else if (id == R.id.setting) {
            SettingActivity.clearInputMethodLeak(getContext());
        } else if (id == R.id.tv_btn_read) {
            // The read button posts position 1 through BusEvents.postPosition instead of opening
            // an activity.
            BusEvents.postPosition(1);
        }
    }







    @Override
    public void onPayClick() {
    }

    @Override
    public void onCloseClick() {
    }

    /**
     * Loads the image with a circle crop, a cross-fade and default_head_icon as placeholder. A
     * custom SimpleTarget is needed because the result is set with setBackgroundDrawable, not
     * setImageDrawable.
     */
    void loadAvatar(String avatarUrl) {
        Glide.with(getContext()).load(avatarUrl)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.default_head_icon))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        avater.setBackgroundDrawable(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the request, the background falls back to the
                        // placeholder so the view stops holding the released drawable.
                        avater.setBackgroundDrawable(placeholder);
                    }
                });
    }

    /**
     * Skips the request while the view is inactive or before the presenter is injected.
     */
    @Override
    public void refresh2() {
        if (isViewActive() && presenter != null) {
            presenter.loadUserInfo();
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }

}
