/*
 * Shows a news article or an externally supplied link in a WebView, and handles back navigation,
 * sharing and downloads started from the page. The static factory copies the launching Intent's
 * URL extra, data URI and article into fragment arguments, and onCreate rebuilds an Intent from
 * them. onActivityCreated then uses that Intent to set the outside-launch flag, pick the URL and
 * title, bind views, configure and load the WebView, and apply the theme. The back key walks
 * WebView history first; only when that is empty does a widget or notification launch reopen the
 * app's main entry. Downloads use the system DownloadManager, and a one-shot completion receiver
 * opens the package installer for APK files.
 */
package com.hp.news.sdk.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hp.news.R;
import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.bean.model.Article;
import com.hp.news.sdk.utils.BrowserSettings;
import com.hp.news.sdk.utils.NetWorkUtils;
import com.hp.news.sdk.utils.Tools;
import com.news.sdk.dialog.INightModeView;

import java.io.File;
import java.io.Serializable;

public class DetailFragment extends BaseFragment implements INightModeView {

	private String news_url;
	private String news_title;
	private WebView mWebView;
	private Activity mActivity;
	private TextView mTitleBarBackTitle;
	private ImageView mAppBarImage;
	private RelativeLayout mRootView;
	private Article mNews;
	private ImageView mLoading;
	private View mView;
	private LinearLayout mGoBack;
	private ProgressBar progressBar;
	private boolean mClickLoad;
	private ViewGroup vgShare;// 分享按钮
	// download
	private long downloadId;
	private BroadcastReceiver receiver;
	private Intent mIntent;

	/**
	 * 是否是外部触发
	 */
	private boolean isFromOutSide;

	public static DetailFragment newInstance(Intent intent) {
		return getDetailFragment(intent);
	}

	@NonNull
	private static DetailFragment getDetailFragment(Intent intent) {
		DetailFragment df = new DetailFragment();
		Bundle bundle = new Bundle();
		// The URL extra is read with getSerializableExtra and cast, so it must be a String or
		// absent.
		String news_url = (String) intent.getSerializableExtra("extra_value_url");
		Uri intentUri = intent.getData();
		bundle.putString("extra_value_url", news_url);
		// The data URI is stored under "adUrl" only when present, so bindIntentData can tell a
		// missing URI from an empty one.
		if (intentUri != null) {
			bundle.putString("adUrl", intentUri.toString());
		}
		bundle.putSerializable("new_item", intent.getSerializableExtra("new_item"));
		df.setArguments(bundle);
		return df;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception is swallowed. If the arguments are null, mIntent has already been set to a
		// new empty Intent, so onActivityCreated finds no URL and the WebView loads nothing.
		try {
			bindIntentData();
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds an Intent shaped like the launching one, so initOutSidemsg and initData read the
	 * same keys whether the fragment is new or recreated from arguments.
	 */
	public void bindIntentData() {
		final Bundle args = getArguments();
		mIntent = new Intent();
		String url = args.getString("extra_value_url");
		String inSideUrl = args.getString("adUrl");
		Uri uri;
		Serializable article = args.getSerializable("new_item");
		mIntent.putExtra("extra_value_url", url);
		if (inSideUrl != null) {
			uri = Uri.parse(inSideUrl);
			mIntent.setData(uri);
		}
		mIntent.putExtra("new_item", article);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept early for use before onActivityCreated; initData later replaces it with
		// getActivity().
		this.mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent and cached in mView, which initView and initWebView
		// use to find their children.
		mView = LayoutInflater.from(mActivity)
				.inflate(R.layout.newsdk_details, null);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view must be focusable and hold focus to receive key events, so the listener is
		// attached again on every resume.
		getFocus();
	}

	private void getFocus() {
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back presses step through WebView history first; the outside-launch check below
				// runs only once there is no page to go back to.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// webview的历史记录
					if (mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 处理从外部进入的情况
					if (isFromOutSide) {
						isFromOutSide = false;
						// The main launch Intent of the app is started in a new task and this
						// activity is finished. The flag is cleared first, so this happens at most
						// once per launch.
						Intent launchIntent = mActivity
								.getPackageManager()
								.getLaunchIntentForPackage(
										NewsApplication.getInstance().getPackageName());
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(launchIntent);
						mActivity.finish();
						return true;
					}
				}
				// Returning false lets the activity handle the key, including back when there is
				// no history and no outside launch.
				return false;
			}

		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: both init methods read mIntent before the WebView is loaded, and
		// changeTheme needs the views that initView looks up.
		initOutSidemsg(mIntent);
		initData(mIntent);
		initView();
		initWebView();
		changeTheme();
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
		if (mWebView != null && !TextUtils.isEmpty(news_url)) {
			mWebView.loadUrl(news_url);
		}
	}

	private void initOutSidemsg(Intent intent) {
		// 获取外部传进来的数据
		String inSideUrl = (String) intent.getSerializableExtra("extra_value_url");
		// An outside launch is marked by the URL extra holding one of two marker strings rather
		// than a real address.
		if ("from_widget".equals(inSideUrl) || "from_notification".equals(inSideUrl)) {
			isFromOutSide = true;
		}
	}

	private void initData(final Intent intent) {
		mActivity = getActivity();
		Uri intentUri = intent.getData();
		// A data URI takes priority over the article extra, and the title is cleared because no
		// article title exists in that case.
		if (intentUri != null) { // 外部调用
			news_url = intentUri.toString();
			news_title = "";
		} else {
			mNews = (Article) intent.getSerializableExtra("new_item");
			if (mNews != null) {
				news_url = mNews.getUrl();
				news_title = mNews.getTitle();
			}
		}
	}

	private void initView() {
		mRootView = (RelativeLayout) mView
				.findViewById(R.id.root_view_detil);
		vgShare = (ViewGroup) mView.findViewById(R.id.share);// 分享按钮
		mAppBarImage = (ImageView) mView
				.findViewById(R.id.app_bar_image);
		mTitleBarBackTitle = ((TextView) mView
				.findViewById(R.id.title_bar_back_text));
		// The title text starts hidden; setTitle later fills in its text.
		mTitleBarBackTitle.setVisibility(View.GONE);
		progressBar = (ProgressBar) mView
				.findViewById(R.id.webview_progressbar);
		mLoading = (ImageView) mView.findViewById(R.id.webview_loading);
		// The progress bar shows from the start until onPageFinished or onReceivedError hides it.
		progressBar.setVisibility(View.VISIBLE);

		mGoBack = (LinearLayout) mView.findViewById(R.id.back);
		mGoBack.setOnClickListener(mClickListener);
		vgShare.setOnClickListener(mClickListener);
	}

	private void initWebView() {
		mWebView = (WebView) mView
				.findViewById(R.id.webview_detail);
		// With an empty URL the WebView gets no settings, clients or download listener, and
		// nothing is loaded.
		if (!TextUtils.isEmpty(news_url)) {
			setWebViewSetting(mWebView);
			mWebView.setWebChromeClient(new MyWebChromeClient());
			mWebView.setWebViewClient(new MyWebViewClient());
			mWebView.setDownloadListener(mDownloadListener);
			mWebView.loadUrl(news_url);
		}
	}

	/**
	 * 对WebView的各种设置
	 */
	protected void setWebViewSetting(WebView webView) {
		BrowserSettings.getInstance().initNavigationWebView(webView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets the WebView decide per resource type whether HTTP content
			// may load inside HTTPS pages; the API exists only from Lollipop.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * 返回键的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same logic as the key listener in getFocus, for hosts that forward key events here;
		// other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 从外部进入时，返回到主页
			if (isFromOutSide) {
				isFromOutSide = false;
				Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(
								NewsApplication.getInstance().getPackageName()
						);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchIntent);
				mActivity.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used by the title-bar back button. Unlike the key path, it does not consult WebView history.
	 */
	public void onBackPressed() {
		if (isFromOutSide) {
			isFromOutSide = false;
			Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(
					NewsApplication.getInstance().getPackageName()
			);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
			mActivity.finish();
		} else {
			// A normal exit goes through the activity's own back handling, with a slide-right
			// transition.
			mActivity.onBackPressed();
			mActivity.overridePendingTransition(R.anim.newsdk_slide_in_left,
					R.anim.newsdk_slide_out_right);
		}
	}

	@Override
	public void changeTheme() {
		changeBgTheme();
		changeBackImageTheme();
		changeTitleTheme();
	}

	/**
	 * 修改背景
	 */
	private void changeBgTheme() {
		// Day resources are the defaults; because isNightModeOn returns false, they are the ones
		// applied.
		int bgId = R.color.newsdk_white;
		int appBarSelectorId = R.drawable.news_app_bar_selector;
		if (isNightModeOn()) {
		}
		mRootView.setBackgroundResource(bgId);
		mGoBack.setBackgroundResource(appBarSelectorId);

	}

	/**
	 * 修改头部返回按钮的样式
	 */
	private void changeBackImageTheme() {
		int backImageId = R.drawable.news_app_bar_back;
		if (isNightModeOn()) {
			backImageId = R.drawable.news_app_bar_back_dark;
		}
		mAppBarImage.setImageResource(backImageId);
	}

	/**
	 * 修改头部标题的样式
	 */
	private void changeTitleTheme() {
		int titleColorId = R.color.newsdk_title_bar_back_text_h5_selector;
		if (isNightModeOn()) {
		}
		// getResources needs the fragment to be attached, so the colour is skipped when it is not.
		if (!isAdded()) {
			return;
		}
		mTitleBarBackTitle.setTextColor(getResources().getColor(titleColorId));
	}

	/**
	 * 设置头部标题
	 */
	private void setTitle(WebView webView) {
		// The title changes only after a link has been followed (mClickLoad is set in
		// shouldOverrideUrlLoading), so the first page keeps the title bar as it was.
		if (!mClickLoad) {
			return;
		}
		String title = getTitle(webView);
		if (TextUtils.isEmpty(title)) {
			return;
		}
		mTitleBarBackTitle.setText(title);
	}

	/**
	 * 返回webview的标题
	 */
	private String getTitle(WebView webView) {
		// Falls back to the URL when the page has no title, e.g. a plain file with no title tag.
		String title = TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle();
		return title;
	}

	/**
	 * 如果页面加载成功，展示页面，消灭loading
	 */
	private void showWebView() {
		// Runs on whichever comes first: title received, page finished or load error.
		mLoading.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back) {
				onBackPressed();
			} else if (id == R.id.share) {
				share();
			}
		}

	};

	/**
	 * 处理跳转下载，是否是Android O，如果是，请求权限，适配兼容
	 */
	private boolean checkIsAndroidO() {
		// On Android O and later, without permission to install packages, opens the
		// unknown-sources settings with request code 10012 and returns false. Older versions
		// always return true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Application appContext = NewsApplication.getInstance();
			if (appContext.getPackageManager().canRequestPackageInstalls()) {
				return true;
			} else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				startActivityForResult(intent, 10012);
				return false;
			}
		} else {
			return true;
		}
	}

	private DownloadListener mDownloadListener = new DownloadListener() {

		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {
			// matchContentDisposition is true for non-attachments. So "attachment; filename=a.mp4"
			// with video/mp4 is downloaded, and any non-video type is downloaded too. Only inline
			// video reaches the external-player check.
			if (!matchContentDisposition(contentDisposition)
					|| !mimetype.contains("video")) {
				download(url, contentDisposition, mimetype);
				return;
			}
			// When no other app can open the video, it falls through to a normal download.
			if (matchOpenChooser(url, contentDisposition, mimetype))
				return;

			download(url, contentDisposition, mimetype);
		}

		private boolean matchOpenChooser(String downLoadUrl,
										 String contentDisposition, String mimetype) {
			// Resolves an ACTION_VIEW handler for the URL and type. If none exists, or the handler
			// is this same activity, it returns false so the caller downloads instead.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(downLoadUrl), mimetype);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ResolveInfo resInfo = mActivity.getPackageManager()
					.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (!isDifferenceActivityInfo(resInfo))
				return false;
			// HLS playlist types are handed straight to the external player. Other video types are
			// downloaded by selectOpenOrDownload, and both paths return true so onDownloadStart
			// does not download a second time.
			if (matchMimeType(mimetype)) {
				mActivity.startActivity(intent);
				resetWebViewState();
				return true;
			}
			selectOpenOrDownload(downLoadUrl, contentDisposition, mimetype,
					intent);
			return true;
		}

		// 不是附件时返回true
		private boolean matchContentDisposition(String contentDisposition) {
			String sub = "attachment";
			// The case-insensitive prefix test counts "Attachment; filename=x" as an attachment;
			// "inline" or a null header do not.
			return (contentDisposition == null || !(contentDisposition
					.regionMatches(true, 0, sub, 0, sub.length())));
		}

		private boolean matchMimeType(String mimetype) {
			return (mimetype.equalsIgnoreCase("application/x-mpegurl") || mimetype
					.equalsIgnoreCase("application/vnd.apple.mpegurl"));
		}

		private boolean isDifferenceActivityInfo(ResolveInfo resInfo) {
			if (resInfo != null) {
				ComponentName componentName = mActivity.getComponentName();

				String packageName = resInfo.activityInfo.packageName;
				String className = resInfo.activityInfo.name;
				if ((!componentName.getPackageName().equals(packageName))
						|| (!componentName.getClassName().equals(className)))
					return true;
			}
			return false;
		}

		private void selectOpenOrDownload(String downLoadUrl,
										  String contentDisposition, String mimetype, Intent intent) {
			download(downLoadUrl, contentDisposition, mimetype);
		}

		private void download(String downLoadUrl, String contentDisposition,
							  String mimetype) {
			// The download is skipped when there is no network or no SD card, and any exception
			// from downloadApk is dropped.
			if (!checkHasException(mActivity))
				try {
					downloadApk(downLoadUrl, contentDisposition, mimetype);
				} catch (Exception e) {
				}
		}

		private void resetWebViewState() {
		}
	};

	private void downloadApk(String downLoadUrl, String contentDisposition,
							 String mimetype) {
		if (TextUtils.isEmpty(downLoadUrl)) {
			return;
		}
		final Application appContext = NewsApplication
				.getInstance();
		final DownloadManager downloadManager = (DownloadManager) appContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request;
		request = new DownloadManager.Request(Uri.parse(downLoadUrl));
		// The file name is guessed from the Content-Disposition, the URL and the MIME type.
		String fileName = URLUtil.guessFileName(downLoadUrl,
				contentDisposition, mimetype);
		Log.v("downloadApk", "fileName" + fileName);

		try {
			// If the public directory cannot be used, the error is logged and the request keeps
			// the DownloadManager's default destination.
			request.setDestinationInExternalPublicDir("newsdk_ad_download", fileName);
		} catch (IllegalStateException e) {
			Log.v("downloadApk", "downloadApk e111111111111111111" + e.toString());
		}
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// Restricted to Wi-Fi, so on mobile data the download waits in the queue.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		// A file counts as an APK by MIME type or by a ".apk" suffix; forcing the APK MIME type
		// lets the installer accept it.
		final boolean isApk = "application/vnd.android.package-archive".equalsIgnoreCase(mimetype)
				|| fileName.toLowerCase().endsWith(".apk");
		request.setMimeType(isApk ? "application/vnd.android.package-archive" : mimetype);
		final long currentId = downloadManager.enqueue(request);
		// downloadId and receiver hold only the latest download; each receiver compares against
		// its own captured currentId.
		downloadId = currentId;
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// Broadcasts for other downloads are ignored, and the receiver stays
					// registered until its own ID arrives.
					if (currentId != id) {
						return;
					}
					// Unregistered on the first matching broadcast so it fires once, before the
					// query, so a failing query cannot leave it registered.
					appContext.unregisterReceiver(this);
					DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
					Cursor cursor = downloadManager.query(query);
					if (cursor == null) {
						return;
					}
					try {
						if (cursor.moveToFirst()) {
							String fileUri = cursor.getString(cursor
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
							File file = new File(fileUri);
							Log.v("downloadApk", "fileUri =" + fileUri);
							Log.v("downloadApk", "file exists =" + file.exists());

							// For files that are not APKs, a finished download is only logged.
							if (isApk) {
								installApk(context, file);
							}
						}
					} finally {
						cursor.close();
					}
				} catch (Exception e) {
					Log.v("downloadApk", "downloadApk e" + e.toString());
				}

			}
		};
		// Registered on the application context so the receiver outlives this fragment and its
		// activity.
		appContext.registerReceiver(receiver, filter);
		Toast.makeText(
				mActivity,
				R.string.newsdk_downloading,
				Toast.LENGTH_SHORT).show();
	}

	private void installApk(Context context, File file) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// A new task is needed because the install is started from the application context, not
		// from an activity.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(
				Uri.fromFile(file),
				"application/vnd.android.package-archive");
		NewsApplication.getInstance().startActivity(installIntent);
	}

	private boolean checkHasException(Context context) {
		// Both checks always run, so both toasts can appear for the same attempt.
		boolean hasException = false;
		NetWorkUtils netWorkUtils = NetWorkUtils.getInstance();
		if (!netWorkUtils.isAvailable(context)) {
			Toast.makeText(context,
					context.getText(R.string.newsdk_no_network),
					Toast.LENGTH_LONG).show();
			hasException = true;
		}
		if (!Tools.isExistSDCard()) {
			Toast.makeText(context,
					context.getText(R.string.newsdk_no_sdcard_exit),
					Toast.LENGTH_LONG).show();
			hasException = true;
		}
		return hasException;
	}

	/**
	 * 分享事件
	 */
	public void share() {
		try {
			String title = mWebView.getTitle();
			String url = mWebView.getUrl();
			// The share handler is looked up by class name at runtime. If the class or method is
			// absent, or the call fails, the stack trace is printed and nothing is shared.
			Class<?> shareEventBean = Class.forName("com.xp.browser.extended.share.ShareEventBean");
			Object shareBean = shareEventBean.newInstance();
			shareEventBean.getDeclaredMethod("share", new Class[]{Activity.class, String.class, String.class}).invoke(shareBean, mActivity, title, url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 是否为夜间模式
	 */
	private boolean isNightModeOn() {
		return false;
	}

	/**
	 * WebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// A value of 100 is not written; onPageFinished hides the bar instead.
			if (newProgress != 100) {// 进度条
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) { //设置title
			super.onReceivedTitle(view, title);
			setTitle(view);
			showWebView();
		}
	}

	/**
	 * WebViewClient
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Marks that the user has followed a link, which enables title updates in setTitle.
			mClickLoad = true;
			// Non-web URLs containing "startapp" or "openapp" are parsed as intent URIs. Component
			// and selector are cleared and BROWSABLE is added, so only activities that accept
			// browser launches can resolve.
			if (!URLUtil.isNetworkUrl(url) && (url.contains("startapp") || url.contains("openapp"))) {
				// 唤醒第三方，
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
						startActivity(intent);
						mActivity.finish();
					} else {
						// When no app resolves and the URL contains "jdmobile", a fixed web page
						// is loaded instead; either way the original URL is consumed.
						if (url.contains("jdmobile")) {
							String jdUrl = "https://m.jd.com/";
							mWebView.loadUrl(jdUrl);
						}
					}
					return true;
				} catch (Exception e) {
				}
			}
			// http and https URLs get default WebView handling; every other scheme is blocked from
			// loading.
			if (URLUtil.isNetworkUrl(url)) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView webView, String s) {
			super.onPageFinished(webView, s);
			setTitle(webView);
			progressBar.setVisibility(View.GONE);
			showWebView();
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			setTitle(webView);
			progressBar.setVisibility(View.VISIBLE);// 进度条
			super.onPageStarted(webView, s, bitmap);
		}

		@Override
		public void onReceivedError(WebView webView, int i, String s, String s2) {
			// On a load error the bar is hidden and the WebView is shown, so the error page is
			// visible instead of the loading image.
			progressBar.setVisibility(View.GONE);// 进度条
			showWebView();
			super.onReceivedError(webView, i, s, s2);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// ssl证书校验失败时取消加载
			handler.cancel();
		}
	}
}
