/*
 * Drives the signed-in user's screens against the stub book API. Each test starts from
 * NovelTestSupport.setUp. userTab logs in directly through BookService and then builds
 * NovelSDKView on the user's tab. The profile test chains three activities by hand, passing the
 * edit screen's result back to the profile. The settings tests start SettingActivity from a host
 * and follow what it opens. One test feeds ImageCompressor a path that no longer exists and checks
 * that the callback still arrives.
 */
package novel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.x.mvp.R;
import com.x.mvp.appbrowser.AppBrowserActivity;

import novel.NovelTestSupport;
import novel.utils.image.ImageCompressor;
import novel.ui.setup.SettingActivity;
import novel.ui.user.data.UpdateInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import novel.XApplication;
import novel.component.AppComponent;

import service.api.BookService;

import java.io.File;
import java.util.Collections;

/**
 * The user's tab of the novel section (profile, its nickname and daily sign-in), the novel settings' version
 * check against the book API, and the legal pages the settings open in the app's browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserScreensTest {

    /**
     * Runs before each test, so every test starts on a freshly prepared novel side and stub
     * server.
     */
    @Before
    public void setUp() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
    }

    /** Logs in as LoginSmsPresenter does it, then opens the novel section on the user's tab. */
    private static AppCompatActivity userTab(String phone) throws Exception {
        // Both calls block on toBlocking().first(), so the login has finished before the view is
        // created. The verification code comes from NovelTestSupport.smsCode for the same phone
        // number, and the code request must come first.
        BookService books = ((AppComponent) XApplication.getComponent()).getBookService();
        // The JSON is built by string concatenation, so the phone number must not contain quotes
        // or backslashes.
        books.sendVerificationCode("{\"phoneNumber\":\"" + phone + "\"}").toBlocking().first();
        books.login("{\"phoneNumber\":\"" + phone + "\",\"verCode\":\""
                + NovelTestSupport.smsCode(phone) + "\"}").toBlocking().first();

        // Set before create so the view opens on the user's tab.
        NovelSDKView.currentTab = NovelSDKView.TAB_USER;
        AppCompatActivity host = NovelTestSupport.start(AppCompatActivity.class, null).get();
        NovelSDKView novel = new NovelSDKView(host);
        host.setContentView(novel);
        novel.create(null);
        // The sign-in button appearing shows the user tab is laid out. Only after that does the
        // test call onResume on the view itself.
        NovelTestSupport.waitFor(() -> host.findViewById(R.id.tv_btn_sign) != null);
        novel.onResume();
        return host;
    }

    @Test
    public void signedInUserSignsInForTheDay() throws Exception {
        // Each test logs in with its own phone number. The expected default name ends in the same
        // four digits as that number.
        AppCompatActivity host = userTab("13900000001");
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.texts(host.getWindow().getDecorView()).contains("书友0001")));
        TextView state = host.findViewById(R.id.tv_sign_state);
        // The state text is read again after the click, so the test sees the same TextView change
        // from "未签到" to "已签到".
        assertEquals("未签到", state.getText().toString());

        host.findViewById(R.id.tv_btn_sign).performClick();
        assertTrue(NovelTestSupport.waitFor(() -> "已签到".equals(state.getText().toString())));
    }

    @Test
    public void theProfileTakesANewNickname() throws Exception {
        AppCompatActivity host = userTab("13900000002");
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.texts(host.getWindow().getDecorView()).contains("书友0002")));
        host.findViewById(R.id.tvEdit).performClick();
        // started(host) returns the profile activity that the edit button launched.
        Activity profile = NovelTestSupport.started(host);

        profile.findViewById(R.id.rlNickName).performClick();
        // The nickname row starts UpdateInfoActivity for a result. Robolectric only records that
        // request, so the test starts the activity itself with the recorded intent.
        ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UpdateInfoActivity.class.getName(), ask.intent.getComponent().getClassName());
        Activity edit = NovelTestSupport.start(UpdateInfoActivity.class, ask.intent).get();
        ((EditText) edit.findViewById(R.id.etInputText)).setText("夜读人");
        edit.findViewById(R.id.tv_update_user_nickname).performClick();
        // The edit screen's result code and data are handed back to the profile as its
        // onActivityResult input, which completes the round trip a real launch would make.
        shadowOf(profile).receiveResult(ask.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // once the book API keeps the name, the user's tab shows it on its return
        BookService books = ((AppComponent) XApplication.getComponent()).getBookService();
        // The server is polled until it reports the new name, so the check on the tab below cannot
        // pass on a stale name.
        assertTrue(NovelTestSupport.waitFor(() -> "夜读人".equals(books.getCurrentUser().toBlocking().first().data.userName)));
        // userTab set the NovelSDKView as the content view, so it is the first child of
        // android.R.id.content.
        NovelSDKView novel = (NovelSDKView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // Calling onResume again makes the tab load the user once more, now with the saved name.
        novel.onResume();
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.texts(host.getWindow().getDecorView()).contains("夜读人")));
    }

    @Test
    public void aProfilePictureThatFailsToCompressStillEndsTheCompression() throws Exception {
        // the picked picture is gone by the time it is compressed
        File picture = File.createTempFile("head", ".jpg");
        // Deleting the temp file leaves a path that points to nothing, so compression of it must
        // fail.
        picture.delete();
        // A one-element array lets the lambda write the result that the wait below reads.
        int[] done = {0};
        // The callback receives the request code given to compressImages, so a value of 200 shows
        // this run has ended.
        ImageCompressor.getInstance().setCallback(requestCode -> done[0] = requestCode);
        ImageCompressor.getInstance().compressImages(RuntimeEnvironment.getApplication(),
                Collections.singletonList(picture.getPath()), 200);
        assertTrue(NovelTestSupport.waitFor(() -> done[0] == 200));
        // Even after the failure, the compressed-file list holds exactly the original file, one
        // entry for the one path passed in.
        assertEquals(Collections.singletonList(picture), ImageCompressor.getInstance().getCompressedFiles());
    }

    @Test
    public void settingsOfferTheNewerVersion() throws Exception {
        Activity from = NovelTestSupport.host();
        SettingActivity.clearInputMethodLeak(from);
        // started(from) returns the activity launched from the host, which is the settings screen.
        Activity settings = NovelTestSupport.started(from);

        settings.findViewById(R.id.checkVersion).performClick();
        // the loading dialog first, then the answer's
        assertTrue(NovelTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !android.text.TextUtils.isEmpty(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        // The title names the newer version reported by the stub server.
        assertEquals("发现新版本 1.1.0", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
    }

    @Test
    public void settingsOpenTheUserAgreementInTheAppsBrowser() throws Exception {
        Activity from = NovelTestSupport.host();
        SettingActivity.clearInputMethodLeak(from);
        Activity settings = NovelTestSupport.started(from);

        settings.findViewById(R.id.yonghuxieyi).performClick();
        // The click is expected to open the agreement in AppBrowserActivity, the app's own
        // browser, rather than in another app.
        Activity page = NovelTestSupport.started(settings);
        assertTrue(page instanceof AppBrowserActivity);
        WebView web = page.findViewById(R.id.webview);
        // The page loads after the activity starts, so the last loaded URL is polled before it is
        // compared with the bundled asset.
        assertTrue(NovelTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
    }
}
