package com.xp.browser.view;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.dialog.SslErrorDialog;

/**
 * Asks the user when a page needs a login (HTTP authentication) or has a bad security
 * certificate, and answers the web view's handler with the choice.
 */
public class HttpAuthHelper {
    private final Context context;

    /** The controller is the one whose pages ask; the dialogs only need its context. */
    public HttpAuthHelper(Context context, MainController controller) {
        this.context = context;
    }

    /**
     * Shows the login dialog; the entered name and password go to the page (and are kept for the
     * host in the tab's web view), a cancel cancels the request.
     */
    public void showAuthDialog(final Tab tab, final HttpAuthHandler handler, String host, String realm) {
        HttpAuthDialog dialog = new HttpAuthDialog(context, host, realm);
        dialog.setSubmitListener(new HttpAuthDialog.AuthSubmitListener() {
            @Override
            public void onSubmit(String submitHost, String submitRealm, String username, String password) {
                WebView webView = tab == null ? null : tab.getWebView();
                if (webView != null) {
                    webView.setHttpAuthUsernamePassword(submitHost, submitRealm, username, password);
                }
                handler.proceed(username, password);
            }
        });
        dialog.setCancelListener(new HttpAuthDialog.AuthCancelListener() {
            @Override
            public void onCancel() {
                handler.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Warns about the page's certificate: continuing loads the page anyway, going back cancels.
     */
    public void showSslError(WebView view, final SslErrorHandler handler, SslError error) {
        SslErrorDialog dialog = new SslErrorDialog(context);
        dialog.setTitle(R.string.ssl_error_title);
        dialog.setMessage(R.string.ssl_error_message);
        dialog.setPositiveButton(R.string.ssl_error_continue, new ButtonCallback() {
            @Override
            public void onClick(View v) {
                handler.proceed();
            }
        });
        dialog.setNegativeButton(R.string.ssl_error_cancel, new ButtonCallback() {
            @Override
            public void onClick(View v) {
                handler.cancel();
            }
        });
        dialog.build().show();
    }
}
