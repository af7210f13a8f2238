/*
 * Shows a screen with the activity_agreement2 layout and a transparent app bar whose back button
 * closes it. The static starter launches the screen. initHook asks the activity component to
 * inject it, and onCreate builds the app bar and places it in appbar_container.
 */
package novel.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.x.mvp.R;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import novel.component.ActivityComponent;
import novel.ui.appbar.AppBarBuilder;

public class AgreementActivity extends ActivityView<AgreementPresenter> {

    AppBarBuilder appBarBuilder;


    /**
     * Starts this activity from any context with an explicit intent that carries no extras.
     */
    public static void clearInputMethodLeak(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectSetupAgreementActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement2;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saveBackgroundTime();
    }

    /**
     * Builds the app bar fragment. The action listener's body is empty, so only the back button
     * has an effect.
     */
    void saveBackgroundTime() {
        appBarBuilder = new AppBarBuilder();
        TransAppBarFragment appBarFragment = appBarBuilder
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgreementActivity.this.finish();
                    }
                }).build();
        appBarBuilder.setBackIcon(R.drawable.ic_back_gray);
        appBarBuilder.setTitle("");

        // replace rather than add: whatever already sits in appbar_container is removed, so the
        // container holds a single app bar.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();
    }

}
