/*
 * Shows a screen laid out from activity_agreement_zm with a red app bar carrying a fixed title and
 * a back button that finishes the activity. clearInputMethodLeak is the static entry point that
 * starts it, initHook injects it through ActivityComponent, and onCreate builds the app bar
 * through saveBackgroundTime after super.onCreate.
 */
package novel.ui.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import novel.component.ActivityComponent;

public class AgreementActivity extends ActivityView<AgreementPresenter>  {
 	public static void clearInputMethodLeak(Context context) {
       Intent intent = new Intent(context, AgreementActivity.class);
      context.startActivity(intent);
  	}
 
	@Override protected void initHook() {
		ActivityComponent activityComponent = (ActivityComponent) getActivityComponent();
        activityComponent.injectAgreementActivity(this);
	}
  
	@Override protected int getLayoutId() {
		return R.layout.activity_agreement_zm;
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  		saveBackgroundTime();
 	}
 	void saveBackgroundTime() {
		AppBarFragment appBarFragment = new AppBarFragment().setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setBackground(R.color.red);
		appBarFragment.setArguments(AppBarFragment.buildArguments(1,"转码声明"));
		// replace removes any fragment already in the container, so a restored bar is swapped out
		// rather than stacked under a new one.
		getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

    }
  
 }
