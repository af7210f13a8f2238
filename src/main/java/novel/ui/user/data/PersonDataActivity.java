/*
 * Shows and edits the signed-in user's profile: nickname, sex, phone number and avatar, all read
 * from the user held by the presenter's BookService. Each edit takes its own route and ends in
 * PersonDataPresenter.updateUserInfo with only one of its three arguments filled. The nickname
 * goes out to UpdateInfoActivity and comes back through onActivityResult, and sex arrives from
 * SexPopupWindow through onSexSelected. The avatar goes to an image picker, then to compression
 * and upload in the presenter, which calls showHeadImage with the uploaded path. initData reads
 * presenter.apiService directly, so it relies on initHook having injected the presenter.
 */
package novel.ui.user.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;

import novel.component.ActivityComponent;

public class PersonDataActivity extends ActivityView<PersonDataPresenter> implements SexPopupWindow.SexSelectListener {

	/**
	 * Request code for the nickname editor; onActivityResult matches on it, so it must stay
	 * different from the image picker's 500.
	 */
	private static final int REQUEST_CODE_NICK_NAME = 0x79;

	AppBarFragment appBarFragment;

	@BindView(R.id.rlChangeHead)
	RelativeLayout rlChangeHead;

	@BindView(R.id.rlNickName)
	RelativeLayout rlNickName;

	@BindView(R.id.rlSex)
	RelativeLayout rlSex;

	@BindView(R.id.ivHeadPerson)
	ImageView ivHead;

	@BindView(R.id.tvNickName)
	TextView tvNickName;

	@BindView(R.id.tvPhoneNum)
	TextView tvPhoneNum;

	@BindView(R.id.tvSex)
	TextView tvSex;

	private SexPopupWindow sexPopup;

	private String infoKey = "nickname";

	@Override
	protected void initHook() {
		((ActivityComponent) getActivityComponent()).injectPersonDataActivity(this);
	}

	/**
	 * Starts this activity from the given context; no FLAG_ACTIVITY_NEW_TASK is added, so the
	 * context should be an activity.
	 */
	public static void clearInputMethodLeak(Context mContext) {
		mContext.startActivity(new Intent(mContext, PersonDataActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_person_data;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the top bar whose back button finishes the activity; the fragment replaces
		// whatever is in appbar_container.
		appBarFragment = new AppBarFragment()
				.setBackClickListener(view -> onBackClick(view))
				.setBackground(R.color.white)
				.setTitle("编辑个人资料")
				.setBackIcon(R.drawable.ic_back_black);

		appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
		getSupportFragmentManager().beginTransaction().
				replace(R.id.appbar_container, appBarFragment).commit();

		initData();
	}

	private void onBackClick(View view) {
		finish();
	}

	/**
	 * Set when the picker result arrives and read in showHeadImage, so the logged value is the
	 * milliseconds spent compressing and uploading the avatar.
	 */
	long startTime = 0;
	@Override
	protected void initData() {
		// The popup reports choices back through onSexSelected, so this activity registers itself
		// as the listener.
		sexPopup = new SexPopupWindow(this);
		sexPopup.setSexListener(this);

		tvNickName.setText(presenter.apiService.getUser().userName);

		if(presenter.apiService.getUser().sex == 0){
			tvSex.setText("");
		}else if(presenter.apiService.getUser().sex == 1){
			tvSex.setText("");
		}else {
			tvSex.setText("");
		}

		tvPhoneNum.setText(presenter.apiService.getUser().phoneNumber);

		// Glide loads the stored avatar cropped to a circle and shows default_head_icon until it
		// arrives.
		Glide.with(this)
				.load(presenter.apiService.getUser().avatar)
				.apply(new RequestOptions().circleCrop().placeholder(R.drawable.default_head_icon))
				.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
				.into(ivHead);

	}

	/**
	 * All three rows route here, and the binding class wraps each in a debouncing click listener
	 * before calling this.
	 */
	@OnClick({R.id.rlChangeHead, R.id.rlNickName, R.id.rlSex})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlChangeHead: {
				// Configures a single-picture selection with a camera option and a 1:1 crop at 200
				// by 200; the picker is opened with request code 500, which onActivityResult
				// handles.
				ISListConfig config = new ISListConfig.Builder()
						// 是否多选
						.multiSelect(false)
						// 是否记住上次选中记录
						.rememberSelected(false)
						// "确定"按钮背景色
						.btnBgColor(0xffffffff)
						// "确定"按钮文字颜色
						.btnTextColor(0xff000000)
						// 状态栏颜色
						.statusBarColor(Color.parseColor(""))
						// 标题
						.title("")
						// 标题文字颜色
						.titleColor(0xffffffff)
						// TitleBar背景色
						.titleBgColor(Color.parseColor(""))
						// 裁剪大小
						.cropSize(1, 1, 200, 200)
						.needCrop(true)
						// 第一个是否显示相机
						.needCamera(true)
						// 最大选择图片数量
						.maxNum(1)
						.build();

				// 跳转到图片选择器
				ISNav.getInstance().toListActivity(this, config, 500);
			}
			break;
			case R.id.rlNickName: {
				// The editor is seeded with the current nickname and returns the edited value
				// under the "result" extra.
				Intent intent = new Intent(PersonDataActivity.this, UpdateInfoActivity.class);
				intent.putExtra(UpdateInfoActivity.EXTRA_TITLE, "");
				intent.putExtra(UpdateInfoActivity.EXTRA_TYPE, infoKey);
				intent.putExtra(UpdateInfoActivity.EXTRA_TEXT, tvNickName.getText().toString());
				startActivityForResult(intent, REQUEST_CODE_NICK_NAME);
			}
			break;
			case R.id.rlSex:
				// The popup is anchored at the bottom of the window; the clicked row only supplies
				// the window to attach to.
				sexPopup.showAt(view);
				break;
			default:
				break;
		}
	}

	/**
	 * Called by the presenter with the server's path after upload; an empty or null path is
	 * ignored, so neither the image nor the profile changes.
	 */
	public void showHeadImage(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
			Log.i("http",totalTime+"");

			Glide.with(this)
					.load(imagePath)
					.apply(new RequestOptions().circleCrop().placeholder(R.drawable.default_head_icon))
					.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
					.into(ivHead);

			// Only the avatar argument is filled; empty sex and nickname strings are passed for
			// the fields that are not changing.
			presenter.updateUserInfo("", "", imagePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are dropped for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_CODE_NICK_NAME: {
				if (data != null && !"".equals(data)) {
					Bundle bundle = data.getExtras();
					// Shows the new nickname at once, before the server answers; updateUserInfo
					// reports only failures.
					tvNickName.setText(bundle.getString("result"));
					presenter.updateUserInfo("", bundle.getString("result"), "");
				}
			}
			break;
			case 500: {
				if (resultCode == RESULT_OK && data != null) {
					// The picker returns its selection as a string list under "result"; with
					// maxNum 1 it holds one path.
					ArrayList<String> result = data.getStringArrayListExtra("result");
					startTime = System.currentTimeMillis();
					presenter.compressImages(result);
				}
			}
		}
	}

	@Override
	public void onSexSelected(String sex, int sexValue) {
		// sexValue is 1 or 2 from the popup and is sent as a string, so 2 becomes "2".
		tvSex.setText(sex);
		presenter.updateUserInfo(sexValue+"", "", "");
	}
}
