/*
 * Builds a dialog with three buttons that all report to one click listener given by the caller;
 * nothing here dismisses the dialog on a click. The views are built once in the constructor, and
 * showDialog shows the dialog if it is hidden.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class DownloadDialog extends BaseDialog
{
	private View contentView;
	private TextView allView;
	private TextView fromNowView;
	private TextView cancelView;
	
	public DownloadDialog(Context context)
	{
		this.context = context;
		setupView();
	}
	
	private void setupView()
	{
		if(dialog != null) return;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
		allView = (TextView) contentView.findViewById(R.id.all);
		fromNowView = (TextView) contentView.findViewById(R.id.fromNow);
		cancelView = (TextView) contentView.findViewById(R.id.cannel);

		// clickListener is still null during construction, so the buttons stay inert until
		// setClickListener is called.
		allView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		fromNowView.setOnClickListener(clickListener);
		
		dialog = new Dialog(context, R.style.quick_dialog);
		setupWindow();
		dialog.setContentView(contentView);
	}
	
	private View.OnClickListener clickListener;
	
	/**
	 * The listener receives the clicked view and must tell the three buttons apart by it.
	 */
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
		if (allView != null)
		{
			allView.setOnClickListener(clickListener);
			cancelView.setOnClickListener(clickListener);
			fromNowView.setOnClickListener(clickListener);
		}
	}
	
	public void showDialog(int x, int y)
	{
		if(dialog != null && !dialog.isShowing()) dialog.show();
	}
}
