/*
 * Shows a centered, content-sized dialog with a title, an optional message with a divider, and
 * confirm and cancel buttons whose labels can be replaced. Each button asks the optional
 * CommitListener whether to stay open and dismisses the dialog otherwise. The views are built once
 * in the constructor. setMessage then fills in the message and shows the dialog, while
 * setButtonTexts changes the title and hides the message.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class CommitDialog extends BaseDialog
{
	private View contentView;
	private TextView textView;
	TextView titleView;

	private View lineView;
	/**
	 * These are the defaults the one-argument constructor uses: continue reading, cancel and
	 * transcode.
	 */
	private String confirmText = "继续阅读";
	private String cancelText = "取消";
	private String convertText = "转码";

	String message = "";

	public CommitDialog(Context context)
	{
		this.context = context;
		setupView();
	}

	public CommitDialog(Context context, String cancelText, String confirmText, String convertText)
	{
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.convertText = convertText;
		this.context = context;
		setupView();
	}

	private void setupView()
	{
		if (dialog != null)
		{
			return;
		}
		contentView = LayoutInflater.from(context).inflate(R.layout.commit_dialog, null);
		textView = (TextView) contentView.findViewById(R.id.text);
		lineView = contentView.findViewById(R.id.line);
		// message is still empty when the constructor runs, so the message text always starts
		// hidden.
		if (!TextUtils.isEmpty(message))
		{
			textView.setVisibility(View.VISIBLE);
			textView.setText(message);
		} else
		{
			textView.setVisibility(View.GONE);
		}
		TextView cannelBtn = (TextView) contentView.findViewById(R.id.cannel);
		cannelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no listener, the cancel button simply dismisses the dialog.
				if (listener != null)
				{
					boolean toKeepShow = listener.onCancel();
					if (!toKeepShow)
					{
						dialog.dismiss();
					}
				} else
				{
					dialog.dismiss();
				}
			}
		});
		TextView okBtn = (TextView) contentView.findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					boolean toKeepShow = listener.onConfirm();
					if (!toKeepShow)
					{
						dialog.dismiss();
					}
				} else
				{
					dialog.dismiss();
				}
			}
		});

		titleView = (TextView) contentView.findViewById(R.id.title);
		// An empty string keeps the layout's own text. Note that convertText fills the title, not
		// a button.
		if (!TextUtils.isEmpty(convertText))
		{
			titleView.setText(convertText);
		}
		if (!TextUtils.isEmpty(confirmText))
		{
			okBtn.setText(confirmText);
		}
		if (!TextUtils.isEmpty(cancelText))
		{
			cannelBtn.setText(cancelText);
		}

		dialog = new Dialog(context, R.style.quick_dialog);
		setupWindow();
		dialog.setContentView(contentView);
	}

	@Override
	public void setupWindow()
	{
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.getDecorView().offsetLeftAndRight(0);
		window.getDecorView().offsetTopAndBottom(0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	@Override
	public void show()
	{
		if (dialog != null && !dialog.isShowing())
		{
			dialog.show();
		}
	}

	public void setMessage(String message)
	{
		// This acts only while the dialog exists and is hidden, and then shows it; calling it on
		// an open dialog changes nothing.
		if (dialog != null && !dialog.isShowing())
		{
			if (textView != null)
			{
				textView.setText(message);
				// The divider follows the message: both are hidden for null or empty text and
				// shown otherwise.
				if (TextUtils.isEmpty(message))
				{
					textView.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				} else
				{
					textView.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}
			}
			this.message = message;
			dialog.show();
		}
	}

	public void setButtonTexts(String confirmText, String cancelText, String convertText)
	{
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.convertText = convertText;
		// Only the title view is refreshed here. The button labels keep the text set when the
		// views were built, and the message is hidden.
		if (titleView != null && !TextUtils.isEmpty(convertText))
		{
			titleView.setText(convertText);
		}
		if (textView != null)
		{
			textView.setVisibility(View.GONE);
		}
	}

	private CommitListener listener;

	public void setListener(CommitListener listener)
	{
		this.listener = listener;
	}

	// Each callback returns true to keep the dialog open
	public interface CommitListener
	{
		boolean onConfirm();

		boolean onCancel();
	}
}
