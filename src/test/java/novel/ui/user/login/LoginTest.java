/*
 * Drives the real login activity under Robolectric: setUp types the phone number into the login
 * fragment, taps next, and waits until the SMS fragment is current and has a view. Each test then
 * submits a code through enterCode and waits for the outcome. The checks read the shared
 * BookServiceImpl instance for the stored user and token.
 */
package novel.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.x.mvp.R;

import novel.NovelTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import service.api.BookServiceImpl;

/**
 * Logging in with a phone number: the login screen asks the book API for an SMS code, the SMS
 * screen sends it back, and only the code that was issued logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    private static final String PHONE = "13800000000";
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        Activity from = NovelTestSupport.host();
        LoginActivity.clearInputMethodLeak(from);
        login = NovelTestSupport.started(from);

        ((EditText) login.loginFragment.getView().findViewById(R.id.phone)).setText(PHONE);
        login.loginFragment.getView().findViewById(R.id.next).performClick();
        // The switch to the SMS fragment happens after the code request returns, so it is polled
        // rather than asserted at once. The view check matters because enterCode reads
        // smsFragment.getView().
        assertTrue(NovelTestSupport.waitFor(() -> login.currentFragment == login.smsFragment
                && login.smsFragment.getView() != null));
    }

    /**
     * Only types and submits; callers must wait for the result themselves.
     */
    private void enterCode(String code) throws Exception {
        ((EditText) login.smsFragment.getView().findViewById(R.id.sms)).setText(code);
        login.smsFragment.getView().findViewById(R.id.commit).performClick();
    }

    @Test
    public void theIssuedCodeLogsIn() throws Exception {
        enterCode(NovelTestSupport.smsCode(PHONE));

        assertTrue(NovelTestSupport.waitFor(() -> login.isFinishing()));
        assertEquals(PHONE, BookServiceImpl.instance.getUser().phoneNumber);
        assertTrue(BookServiceImpl.instance.getToken().accessToken.length() > 0);
    }

    @Test
    public void anotherCodeIsRefused() throws Exception {
        String issued = NovelTestSupport.smsCode(PHONE);
        // Keeps the first five characters and replaces the sixth digit with the next one mod 10,
        // so 123459 becomes 123450 and the code always differs from the issued one; this relies on
        // a six-digit code.
        enterCode(issued.substring(0, 5) + (char) ('0' + (issued.charAt(5) - '0' + 1) % 10));

        assertTrue(NovelTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Checked only after the toast appears, so the refusal has already been handled when these
        // run.
        assertFalse(login.isFinishing());
        assertNull(BookServiceImpl.instance.getUser());
    }
}
