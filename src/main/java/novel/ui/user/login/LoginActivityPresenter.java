/*
 * Holds the injected BookService for the login activity and offers a static phone-number pattern
 * check.
 */
package novel.ui.user.login;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import com.x.mvp.base.presenter.BasePresenter;

import service.api.BookService;

class LoginActivityPresenter extends BasePresenter<LoginActivity> {
    BookService apiService;

    @Inject
    LoginActivityPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    /**
     * Null or empty input gives false. Otherwise the whole string must be eleven characters: a 1,
     * one character from the bracketed class, then nine digits, so 13812345678 passes and
     * 12345678901 fails.
     */
    public static boolean isValidPhone(String phoneNumber) {
        if (phoneNumber==null || "".equals(phoneNumber)) return false;
        Pattern pattern = Pattern.compile("^1[3|4|5|8|7|6][0-9]\\d{8}$");//手机号码
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }
}
