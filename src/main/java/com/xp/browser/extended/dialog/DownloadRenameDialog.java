/*
 * Dialog shown before a download is queued; it lets the user edit the file name or open a folder
 * picker. The constructor fills the edit with the suggested name. findViews wires one shared click
 * listener to both buttons and the folder icon, and ties the positive button's enabled state to
 * the text being non-empty. On confirm the download environment is checked first. downloadFile
 * then validates the new name, compares its extension with the old one, and either queues the task
 * at once or asks through a second dialog which extension to keep. The dialog stays open while the
 * edit shows an error other than its length hint.
 */
package com.xp.browser.extended.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenix.browser.downloadtrace.Util;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.activity.FileExporerActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.download.DownloadTaskManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.FormatUtils;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.widget.LYValidatorEditText;

import java.io.File;

public class DownloadRenameDialog extends BaseDialog {
	
	protected View titleDivider; //上方分割线
	
	protected View centerLayout; //内容布局

    protected View bottomDivider; //下方分割线
    
    protected View.OnClickListener clickListener;
    
    private TextView titleView;
    
    private TextView flowView;
    
    private View marginView;
    
    private TextView fileTitleView;
    
    private LYValidatorEditText fileEdit;
    
    private String saveDir;
    
    private String fileName;
    
    private TextView negativeButton;

    private TextView positiveButton;
    
    private InputMethodManager inputMethodManager;

	/**
	 * fileEdit is dereferenced right away, so the base constructor must already have created the
	 * views. The selection is placed after the last character.
	 */
	public DownloadRenameDialog(Context context, String saveDir, String fileName) {
		super(context);
		this.saveDir = saveDir;
		this.fileName = fileName;
		fileEdit.setText(this.fileName);
		Editable etext = fileEdit.getText();
		Selection.setSelection(etext, etext.length());
	}
	
	/**
	 * 设置标题
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
	    titleView.setText(resId);
	}

	@Override
	public void findViews() {
	    titleDivider = contentView.findViewById(R.id.dialog_title_divider);
	    centerLayout = contentView.findViewById(R.id.dialog_center_layout_download);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		flowView = (TextView) contentView.findViewById(R.id.download_flow);
		marginView  = contentView.findViewById(R.id.margin);
		fileTitleView  = (TextView)contentView.findViewById(R.id.download_file_title);
		fileEdit =  (LYValidatorEditText) contentView.findViewById(R.id.download_file_edit);
		negativeButton = (TextView) contentView.findViewById(R.id.negative);
		positiveButton = (TextView) contentView.findViewById(R.id.positive);
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        bottomDivider.setVisibility(View.GONE);
        inputMethodManager = initialize(context);
        // Runs during view setup, so the traffic notice reflects the network when the dialog is
        // built, not when it is shown.
        updateFlowVisibility();
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        contentView.findViewById(R.id.download_bg_iv_edit).setOnClickListener(clickListener);
        // Disables confirm while the field is empty. Text made only of spaces still counts as
        // non-empty and enables it.
        fileEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String tempStr = s.toString();
				if(TextUtils.isEmpty(tempStr)){
					positiveButton.setEnabled(false);
				}else{
					positiveButton.setEnabled(true);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
    private InputMethodManager initialize(Context context) {
        return(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
	
    public void hideKeyboard() {
    	if(inputMethodManager != null && fileEdit != null) {
             inputMethodManager.hideSoftInputFromWindow(fileEdit.getWindowToken(), 0);
    	}
    }
	
	/**
	 * Hides the traffic notice and its spacer only when getNetworkType returns 1. Every other
	 * value shows both.
	 */
	private void updateFlowVisibility() {
		int netType = NetworkUtils2.getInstance().getNetworkType(MainController.getInstance().getContext2());
		// 网络类型为1时不显示流量提示
	    if (netType == 1) {
	    	marginView.setVisibility(View.GONE);
	    	flowView.setVisibility(View.GONE);
	    }else{
	    	marginView.setVisibility(View.VISIBLE);
	    	flowView.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public void createListeners() {
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.download_bg_iv_edit) {
		            // Opening the folder picker returns without dismissing, so the dialog stays
		            // up.
		            onFolderButtonClick(view.getContext());
		            return;
				} else if (id == R.id.negative) {
				} else if (id == R.id.positive) {
					// Cancel has no body of its own and only reaches the dismiss at the end.
					// Confirm first checks the download environment against the download path
					// (the folder itself: its display form, "storage/internal/...", is no file).
					// If that fails, the dialog closes without queuing anything.
					String downloadPath = DownloadTaskManager.getInstance()
		                    .getDownloadPath();
					boolean checkDownloadEnvironment = DownloadTaskManager.getInstance().checkDownloadEnvironment(downloadPath);
					if(!checkDownloadEnvironment){
						dismiss();
						return;
					}
					// downloadFile may show an error on fileEdit instead of queuing. The check
					// below then keeps the dialog open unless the only error is the length hint.
					Activity activity = MainController.getInstance().getActivity();
					downloadFile(activity, saveDir, fileName, fileEdit);
					if(TextUtils.isEmpty(fileEdit.getError()) || fileEdit.getError().equals(fileEdit.getMaxNumHint())){
						dismiss();
					}
					return;
				}

				self.dismiss();
			}
		};
	}
	
	private void downloadFile(Activity activity, final String saveDir, String fileName, LYValidatorEditText editText){
		String string = BrowserApplication.getInstance().getString(R.string.please_input_file_name);
		// Null means the input was rejected or an error is already shown. The same prompt text is
		// reused below for a blank base name.
		String buildFileName = validateFileName(editText, fileName, string);
		if(TextUtils.isEmpty(buildFileName)){
			return;
		}
		// An unchanged name skips all extension handling and queues the original name, trimmed.
		if (buildFileName.equals(fileName)) {
			DownloadTaskManager.getInstance().enqueueInternalTask(saveDir, fileName.trim(), false);
			return;
		}
		final String oldExtension = Util.getFileExtensionLower(fileName);
		final String newExtension = Util.getFileExtensionLower(buildFileName);
		String name = Util.stripExtension(buildFileName);
		// A base name that is empty or only whitespace once the extension is removed is treated
		// like empty input and gets the same prompt.
		if ((TextUtils.isEmpty(name)) || (TextUtils.isEmpty(name.trim()))) {
			editText.showError(string);
			return;
		}
		final String baseName = name;
		// Names that begin with one or more dots after trimming are rejected, for example
		// "..data.bin". String.matches needs the whole string to fit, and ".*" allows any tail.
		if (matchesRegex(buildFileName, "\\.+.*")) {
			editText.showError(BrowserApplication.getInstance().getString(R.string.invalidate_filename));
			return;
		}

		// Queues with the new extension, or the old one when the new name has none, or the bare
		// base name when neither has one. Example: old "pdf", new empty, base "notes" gives
		// "notes.pdf".
		ButtonCallback newExtCallback = new ButtonCallback() {
			@Override
		    public void onClick(View v) {
				String buildName;
		        if (TextUtils.isEmpty(newExtension)) {
		        	if (TextUtils.isEmpty(oldExtension)) {
						buildName = baseName;
					} else {
						buildName = baseName + "." + oldExtension;
					}
				} else {
					buildName = baseName + "." + newExtension;
				}			
				DownloadTaskManager.getInstance().enqueueInternalTask(saveDir, buildName.trim(), false);
			}
		};

		// Queues the base name with the original extension and ignores the typed one. With no
		// original extension the base name alone is used.
		ButtonCallback oldExtCallback = new ButtonCallback() {
			@Override
		    public void onClick(View v) {
				String buildName;
		        if (TextUtils.isEmpty(oldExtension)) {
					buildName = baseName;
				} else {
					buildName = baseName + "." + oldExtension;
				}
				DownloadTaskManager.getInstance().enqueueInternalTask(saveDir, buildName.trim(), false);
			}
		};
		
		// Example: "a.pdf" renamed to "b.zip" yields extensions "pdf" and "zip". This dialog then
		// closes before the second dialog appears, and that dialog's callbacks queue the task
		// later.
		if (isNameChanged(oldExtension, newExtension)) {
			dismiss();
            DialogUtil2.showModifyPathDialog(activity, oldExtCallback, newExtCallback);
        } else {
        	// With matching extensions the name is rebuilt from base and extension, so "a.pdf"
        	// renamed to "b.pdf" queues "b.pdf".
        	String buildName;
        	if(TextUtils.isEmpty(name)){
        		buildName = fileName;
        	} else if (TextUtils.isEmpty(oldExtension)) {
				buildName = name;
			} else {
				buildName = name + "." + newExtension;
			}
			DownloadTaskManager.getInstance().enqueueInternalTask(saveDir, buildName.trim(), false);
        }
	}

	private String validateFileName(LYValidatorEditText editText, String fileName, String string) {
		String inputText = editText.getText().toString();
		// Empty or illegal input shows the given message and returns null.
		if (TextUtils.isEmpty(inputText) || FormatUtils.isIllegalName(inputText)) {
			editText.showError(string);
			return null;
		}
		// Any error still on the field other than the length hint also returns null, but shows no
		// new message.
		boolean maxLength = TextUtils.isEmpty(editText.getError()) || editText.getError().equals(editText.getMaxNumHint());
		return maxLength ? inputText : null;
	}
	
    /**
     * Null gives false. Otherwise the trimmed text must match the whole pattern.
     */
    public static boolean matchesRegex(String me, String patternString) {
        if (me == null) {
            return false;
        }
   
        return me.trim().matches(patternString);
    }
    
    /**
     * True when exactly one extension is null, or when both are non-null and differ. Empty strings
     * compare like any other value, so "" and "" count as unchanged.
     */
    private boolean isNameChanged(String oldName, String newName) {
        return (oldName == null && newName != null) ||
                (oldName != null && newName == null) ||
                (oldName != null && newName != null
                && !newName.equals(oldName));
    }
	
	@Override
	public void dismiss() {
		// The keyboard is hidden while fileEdit's window token still belongs to a showing window.
		hideKeyboard();
		super.dismiss();
	}

	@Override
	public void onShown() {
	    super.onShown();
	}
	
	/**
	 * 设置背景
	 */
	private void applyBackgrounds() {
	    int titleBgRes = R.color.navigation_page_bg_dark;
	    int centerBg = R.color.navigation_page_bg_dark;
        int edit = R.color.edit_text_bg_dark;
	    if (!isNightMode()) {
	        titleBgRes = R.color.dialog_title_bgcolor;
	        centerBg = R.color.white;
	        edit = R.color.edit_txt_content_bg;
	    }
	    titleView.setBackgroundResource(titleBgRes);
	    centerLayout.setBackgroundResource(centerBg);
	    fileEdit.setBackgroundResource(edit);
	}
	
	/**
	 * 设置自定义Button背景图片
	 */
	private void applyButtonBackground() {
	    int res = R.drawable.dialog_btn_bg_selector;
	    if (isNightMode()) {
	        res = R.drawable.dialog_btn_bg_selector_dark;
	    }
        negativeButton.setBackgroundResource(res);
        positiveButton.setBackgroundResource(res);
	}
	
	/**
	 * 设置分割线颜色
	 */
	private void applyDividerColor() {
	    int color = R.color.dialog_divider;
	    if (isNightMode()) {
	        color = R.color.listview_divider_dark;
	    }
	    titleDivider.setBackgroundResource(color);
	    bottomDivider.setBackgroundResource(color);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dialog_download;
	}
	
	/**
	 * 设置各部分字体颜色
	 */
	private void applyTextColors() {
	    int titleColor = getColor(R.color.content_textcolor);
	    int messageColor = getColor(R.color.capture_bgcolor);
        int editColor = getColor(R.color.popup_menu_bg_color);
	    int buttonColor = getColor(R.color.text_press);
	    
	    if (isNightMode()) {
	        titleColor = getColor(R.color.primary_text_color_dark);
	        messageColor = getColor(R.color.secondry_text_color_dark);
	        editColor = getColor(R.color.secondry_text_color_dark);
	        buttonColor = getColor(R.color.text_press_dark);
	    }
	    titleView.setTextColor(titleColor);
        negativeButton.setTextColor(titleColor);
	    
	    flowView.setTextColor(messageColor);
	    fileTitleView.setTextColor(messageColor);
	    
        fileEdit.setTextColor(editColor);
	    
        positiveButton.setTextColor(buttonColor);
	}
	
	
    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }
    
    private int getColor(int resid) {
        return context.getResources().getColor(resid);
    }
    
    /**
     * Records a statistics event before opening the folder picker.
     */
    private void onFolderButtonClick(Context mContext) {
        Statistics2.onEvent(mContext, "settings_download_folder");
        openFileExplorer(mContext);
    }

    private void openFileExplorer(Context mContext) {
        // Without mounted external storage, only a toast is shown and nothing is started.
        if (!DeviceInfo2.isExternalStorageMounted()) {
            Toast.makeText(mContext, R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent inLaunchFileExplorer = new Intent();
        inLaunchFileExplorer.setClass(mContext, FileExporerActivity.class);
        String tempPath = BrowserSettings2.getDownloadPath();
        // A download path that does not exist or cannot be written is dropped, so the picker
        // starts with no data.
        if (!isWritableDir(tempPath)) {
            tempPath = null;
        }
        if (TextUtils.isEmpty(tempPath)) {
            inLaunchFileExplorer.setData(null);
        } else {
            inLaunchFileExplorer.setData(Uri.parse(tempPath));
        }
        // The context is cast to Activity to get a result back with request code 1, so it must be
        // an Activity.
        if (mContext != null) {
            ((Activity)mContext).startActivityForResult(inLaunchFileExplorer, 1);
        } else {
            LogUtils.debug(DownloadRenameDialog.class.toString(), "mContext 为空");
        }
    }
    
    /**
     * Checks existence and write access only. A null or empty path gives false without touching
     * the file system.
     */
    private boolean isWritableDir( String path ) {
        File destDir = null;
        if( !TextUtils.isEmpty( path )) {
            destDir = new File( path );
        }
        return (null != destDir && destDir.exists() && destDir.canWrite());
    }

}
