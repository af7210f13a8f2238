/*
 * Full-screen popup of sex choices, shown at the bottom of the window by showAt. Tapping the boy
 * or girl row reports 1 or 2 to the registered SexSelectListener and closes the popup. The secret
 * row and touches on the bare content view only close it. The listener must be set before a row is
 * tapped, and setSexListener ignores null, so the last non-null listener stays in place.
 */
package novel.ui.user.data;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.x.mvp.R;

/**
 * 性别选择
 */

public class SexPopupWindow extends PopupWindow {
	/**
	 * Receives a display label and the numeric value that is sent to the server.
	 */
	interface SexSelectListener {
		void onSexSelected(String sex,int sexValue);
	}

	private Context context;
	private View contentView;
	private TextView secretText;
	private LinearLayout boyLayout;
	private LinearLayout girlLayout;

	public SexPopupWindow(Context context){
		super(context);
		this.context = context;

		// Inflated without a parent, so the layout root's size params are ignored and the sizes
		// set below apply.
		contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_person_sex, null);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);

		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		// Only touches that reach the content view itself, outside the clickable rows, get here
		// and dismiss the popup.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		// The rows must be looked up before the click listeners below are attached to them.
		initViews();
		boyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexListener.onSexSelected("", 1);
				dismiss();
			}
		});

		girlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexListener.onSexSelected("", 2);
				dismiss();
			}
		});

		secretText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setSexListener(SexSelectListener listener) {
		if (listener != null) {
			this.sexListener = listener;
		}
	}

	public SexSelectListener sexListener;

	private void initViews() {
		secretText = (TextView) contentView.findViewById(R.id.tvSecret);
		boyLayout = (LinearLayout) contentView.findViewById(R.id.llBoy);
		girlLayout = (LinearLayout) contentView.findViewById(R.id.llGirl);
	}

	/**
	 * 在窗口底部显示
	 */
	public void showAt(View v) {
		// A null anchor shows nothing.
		if (v == null)return;
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

}
