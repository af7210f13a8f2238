/*
 * Builds an AlertDialog that asks for a username and password for a given host and realm, and
 * reports the outcome through two listener interfaces. The constructor calls buildDialog(), which
 * inflates the form and puts host and realm into the title. It wires the positive button to
 * AuthSubmitListener.onSubmit, and the negative button and a dialog cancel to
 * AuthCancelListener.onCancel. Listeners are read at click time, so they can be set after
 * construction. refresh() rebuilds the dialog in place, carrying over the typed text and the
 * focused field.
 */
package com.xp.browser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.xp.browser.R;

/**
 * 网站http登录框
 */
public class HttpAuthDialog {
    /**
     * host and realm come from the constructor and are handed unchanged to onSubmit together with
     * the typed credentials.
     */
    private final Context context;
    private final String host;
    private final String realm;

    private TextView usernameView;
    private TextView passwordView;

    private AuthSubmitListener submitListener;
    private AuthCancelListener cancelListener;

    private AlertDialog dialog;

    public interface AuthSubmitListener {
        public void onSubmit(String host, String realm, String username, String password);
    }

    public interface AuthCancelListener {
        public void onCancel();
    }

    /**
     * Building happens right here, so dialog, usernameView and passwordView are non-null before
     * show() or refresh() can be called.
     */
    public HttpAuthDialog(Context context, String host, String realm) {
        this.context = context;
        this.host = host;
        this.realm = realm;
        buildDialog();
    }

    private String getUsername() {
        return usernameView.getText().toString();
    }

    private String getPassword() {
        return passwordView.getText().toString();
    }

    public void setSubmitListener(AuthSubmitListener listener) {
        this.submitListener = listener;
    }

    public void setCancelListener(AuthCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        dialog.show();
        usernameView.requestFocus();
    }

    public void refresh() {
        // The text is read before dismissing, because buildDialog() replaces both views. For
        // example, typed "bob" would otherwise be lost when the new, empty form is shown, and
        // setText below restores it.
        String username = getUsername();
        String password = getPassword();

        // Save a reference to the focused view
        View v = dialog.getCurrentFocus();
        // Only the id survives the rebuild, since the old view is discarded. Here 0 stands for
        // "nothing focused", and the username field then gets the focus.
        int id = v != null ? v.getId() : 0;

        dialog.dismiss();
        buildDialog();
        dialog.show();

        if (username != null) {
            usernameView.setText(username);
        }
        if (password != null) {
            passwordView.setText(password);
        }
        if (id != 0) {
            // Refocus the old focused view
            dialog.findViewById(id).requestFocus();
        } else {
            usernameView.requestFocus();
        }
    }

    private void buildDialog() {
        LayoutInflater factory = LayoutInflater.from(this.context);
        final View v = factory.inflate(R.layout.http_authentication, null);
        usernameView = (TextView)v.findViewById(R.id.username_edit);
        passwordView = (TextView)v.findViewById(R.id.password_edit);
        // The Done key on the password field clicks the positive button, so it submits exactly
        // like the button. The dialog field is read when the key is pressed, after create() has
        // assigned it.
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                if (action == EditorInfo.IME_ACTION_DONE) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    return true;
                }
                return false;
            }
        });

        String title = context.getText(R.string.sign_in_to).toString();
        // The title template is filled by literal replacement of the tokens "%s1" and "%s2", not
        // by String.format. For example, a template "%s1 %s2" with host "h" and realm "r" gives "h
        // r".
        title = title.replace("%s1", host);
        title = title.replace("%s2", realm);

        dialog = new AlertDialog.Builder(context).setTitle(title).setView(v)
                .setPositiveButton(R.string.action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The credentials are read from the current views at click time. With no
                        // submit listener the button only closes the dialog.
                        if (submitListener != null) {
                            submitListener.onSubmit(host, realm, getUsername(), getPassword());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The Cancel button and a cancel of the dialog (for example the back key)
                        // both report through AuthCancelListener.onCancel.
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                }).create();

        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open when the dialog window gets
        // focus, which pairs with show() focusing the username field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
