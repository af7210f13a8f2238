/*
 * Builds a dialog with a level readout and plus, minus and cancel buttons, all three sharing one
 * click listener supplied by the caller. The constructor inflates the views and creates the dialog
 * once. setLevel updates the readout, setClickListener wires the buttons, and showDialog shows the
 * dialog if it is not already showing.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class AutoReadDialog extends BaseDialog
{
	private View contentView;
	private TextView levelView;
	private TextView cancelView;
	private TextView plusView;
	private TextView minorView;
	int level;
	
	public AutoReadDialog(Context context)
	{
		this.context = context;
		setupView();
	}
	
	private void setupView()
	{
		if(dialog != null) return;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_read, null);
		levelView = (TextView) contentView.findViewById(R.id.level);
		plusView = (TextView) contentView.findViewById(R.id.plus);
		minorView = (TextView) contentView.findViewById(R.id.minor);
		cancelView = (TextView) contentView.findViewById(R.id.cannel);
		
		// level is still 0 when the constructor runs, so the readout shows 0 until setLevel is
		// called.
		levelView.setText("" + level);

		// clickListener is still null during construction, so the buttons do nothing until
		// setClickListener is called.
		plusView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		minorView.setOnClickListener(clickListener);
		
		dialog = new Dialog(context, R.style.style_dialog);
		setupWindow();
		dialog.setContentView(contentView);
	}
	
	public void setLevel(int level)
	{
		this.level = level;
		if(levelView != null) levelView.setText("" + level);
	}
	
	private View.OnClickListener clickListener;
	
	public void setCancelListener(DialogInterface.OnCancelListener listener)
	{
		dialog.setOnCancelListener(listener);
	}

	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
		plusView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		minorView.setOnClickListener(clickListener);
	}
	
	public void showDialog(int x, int y)
	{
		if(dialog != null && !dialog.isShowing()) dialog.show();
	}
}
