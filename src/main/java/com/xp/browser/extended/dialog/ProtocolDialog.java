/*
 * Agreement prompt that the user can leave only through its two buttons, since back presses and
 * outside touches do not cancel it. Views are bound in onContextReady instead of findViews. The
 * message is built as styled text whose two fixed character ranges open the protocol and privacy
 * pages in WebViewActivity. Each button runs its callback and then dismisses, and the window also
 * gets a fixed 304dp height.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.activity.WebViewActivity;

public class ProtocolDialog extends BaseDialog {
    /**
     * Page opened by the first link range; PRIVACY_URL by the second.
     */
    public static final String PROTOCOL_URL = "http://api.app.example/static/protocol/protocol.html";
    public static final String PRIVACY_URL = "http://api.app.example/static/protocol/privacy.html";
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;
    private View.OnClickListener buttonListener;
    private TextView titleView;

    public ProtocolDialog(Context context) {
        super(context);
        // Back key no longer dismisses; the next line blocks outside taps, so only the buttons
        // close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }
    public void setTitleText(String title) {
        this.titleView.setText(title);
    }


    /**
     * Replacing the message text drops the spans built in onContextReady, so the links stop
     * working.
     */
    public void setMessage ( int messageId) {
        this.messageView.setText(messageId);
    }

    public void setMessageText ( String message) {
        this.messageView.setText(message);
    }

    public void setNegativeButton ( int textId, ButtonCallback callback) {
        this.negativeView.setText(textId);
        this.negativeCallback=callback;
    }

    public void setPositiveButton ( int textId, ButtonCallback callback) {
        this.positiveView.setText(textId);
        this.positiveCallback=callback;
    }


    @Override
    public void createListeners () {
        this.buttonListener =new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int btndId=v.getId();
                if(btndId==R.id.negative){
                    if(negativeCallback !=null) {
                        negativeCallback.onClick(v);
                    }
                }else if(btndId== R.id.positive){
                    if(positiveCallback !=null) {
                        positiveCallback.onClick(v);
                    }
                }
                // Dismisses after either button, whether or not a callback is set.
                self.dismiss();
            }
        };
    }

    /**
     * Empty because onContextReady, which runs after it, binds the views.
     */
    @Override
    public void findViews() {
    }

    @Override
    public void onContextReady(final Context context) {
        titleView= (TextView)contentView.findViewById(R.id.dialog_title);
        messageView=(TextView)contentView.findViewById(R.id.message_confirm);
        negativeView=(TextView)contentView.findViewById(R.id.negative);
        positiveView=(TextView)contentView.findViewById(R.id.positive);
        // Default title; setTitle or setTitleText afterwards replaces it.
        titleView.setText(R.string.splash_prompt_dialog_top);
        // buttonListener already exists because createListeners runs first in BaseDialog's setup.
        negativeView.setOnClickListener(this.buttonListener);
        positiveView.setOnClickListener(this.buttonListener);

        // The span offsets below are fixed, so this string and each of its translations must keep
        // the link words at those positions and be at least 53 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        String messageText = context.getResources().getString(R.string.splash_prompt_dialog_detail);
        SpannableString ss = new SpannableString(messageText);

        // fixed character ranges of the message open the protocol and privacy pages
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setData(Uri.parse(PROTOCOL_URL));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // Characters 42 to 45 (end exclusive); EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge outside the link.
        ss.setSpan(clickableSpan, 42, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.splash_prompt_dialog_link_color));
        ss.setSpan(foregroundColorSpan, 42, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setData(Uri.parse(PRIVACY_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // Second link covers characters 49 to 52 with the same color treatment.
        ss.setSpan(clickableSpan1, 49, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.splash_prompt_dialog_link_color));
        ss.setSpan(foregroundColorSpan1, 49, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ss);
    }

    @Override
    public void setDialogWidth() {
        WindowManager wm=this.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        float density=this.context.getResources().getDisplayMetrics().density;
        layoutParams.width=display.getWidth()-(int)(40*density);
        // Height is fixed at 304dp, whatever the text length; at density 3 that is 912 px.
        layoutParams.height=(int) (density * 304);
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onShown () {
        super.onShown();
    }

    @Override
    public int getLayoutId () {
        return R.layout.dialog_splash_prompt_layout;
    }


}
