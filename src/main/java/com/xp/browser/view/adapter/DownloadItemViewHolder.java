/*
 * Fills one download row from a DownloadTask. bindTask stores the task and icon, then switches
 * between the completed layout (status 8) and the in-progress layout, then fills text, progress
 * and the operation button. updateOptButton is called on its own and reads the same task, so
 * bindTask must run first. For a completed task bindTask leaves the completion-time view's
 * visibility as it was, so that view only appears once updateOptButton(false) runs.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.download.core.DownloadTask;
import com.xp.browser.R;
import com.xp.browser.extended.download.DownloadHelper;
import com.xp.browser.utils.FormatUtils;
import com.xp.browser.utils.Statistics2;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 下载子项的 View Holder。
 * <ul>
 * <li>没有要求线程安全。不能在多个线程中操作同一个 DownloadItemViewHolder。</li>
 * </ul>
 */
public class DownloadItemViewHolder {
	private Context context;
	
	private ImageView iconImage;
	private TextView groupTitleText;
	private ProgressBar progressBar;
	private TextView progressText;
	private TextView speedText;
	private ImageView optButton;
	private TextView completeTimeText;
	private TextView totalSizeText;
	
	private TextView dateTimeText;
	
	/**
	 * Set only by bindTask; every update method reads these two fields.
	 */
	private int iconRes;
	private DownloadTask task;
	
	public DownloadItemViewHolder(View convertView) {
		context = convertView.getContext();
		bindViews(convertView);
	}
	
	private void bindViews(View convertView) {
		iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
		groupTitleText = (TextView) convertView.findViewById(R.id.ids_group_title_text);
		progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
		progressText = (TextView) convertView.findViewById(R.id.progress_text);
		speedText = (TextView) convertView.findViewById(R.id.speed_state_text);
		optButton = (ImageView) convertView.findViewById(R.id.opt_btn);
		completeTimeText = (TextView) convertView.findViewById(R.id.complete_time);
		totalSizeText = (TextView) convertView.findViewById(R.id.total_size_text);
		
		dateTimeText = (TextView) convertView.findViewById(R.id.download_child_tv_datetime);
	}
	
	/**
	 * 绑定一个任务，以及其对应的图标。
	 */
	public void bindTask(DownloadTask task, int downloadIcon) {
		this.task = task;
		this.iconRes = downloadIcon;
		// Visibility is settled before content, so only the views that matter for the current
		// status get filled.
		updateProgressVisibility();
		updateContent();
	}
	
	/**
	 * 将时间绑定到子项。
	 */
	public void setDateText(String dateText) {
		// Null hides the date view; any non-null string, even an empty one, shows it.
		if (dateText == null) {
			dateTimeText.setVisibility(View.GONE);
		} else {
			dateTimeText.setVisibility(View.VISIBLE);
			dateTimeText.setText(dateText);
		}
	}
	
	/**
	 * 更新进度框与进度文字的显示。如果下载完成，隐藏“进度框”、“进度文字”、“速度文字”，显示“大小文字”。否则，显示“进度框”、“进度文字”、“速度文字”，隐藏“完成时间”与“大小文字”。
	 */
	private void updateProgressVisibility() {
		if (isCompleted()) {
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			speedText.setVisibility(View.GONE);
			totalSizeText.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			speedText.setVisibility(View.VISIBLE);
			completeTimeText.setVisibility(View.GONE);
			totalSizeText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 当前是否是单选状态。如果是单选状态，那么操作按钮的显示与更新无意义。
	 */
	public void updateOptButton(boolean radioChecking) {
		// While checking, the button and the completion time are hidden whatever the status is.
		// Outside checking, a completed task hides the button and shows the completion time.
		if (radioChecking) {
			optButton.setVisibility(View.GONE);
			completeTimeText.setVisibility(View.GONE);
		} else {
			if (isCompleted()) {
				optButton.setVisibility(View.GONE);
				completeTimeText.setVisibility(View.VISIBLE);
			} else {
				optButton.setVisibility(View.VISIBLE);
				completeTimeText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 更新界面内容。
	 */
	private void updateContent() {
		updateTitleAndIcon();
		if (isCompleted()) {
			updateSizeText();
			updateCompleteTime();
		} else {
			updateProgress();
			updateProgressText();
			updateSpeedAndOption();
			updateSpeedText();
		}
	}
	
	/**
	 * 更新标题文字与图标。
	 */
	private void updateTitleAndIcon() {
		groupTitleText.setText(task.getFileName());
		iconImage.setImageResource(iconRes);
	}
	
	/**
	 * 更新“大小文字”的显示内容。该内容表示下载任务的总大小。
	 */
	private void updateSizeText() {
		int bytesDone = task.getTotalSize();
		String size;
		// A negative total, for example -1, shows the "unknown size" string instead of a formatted
		// size.
		if (bytesDone < 0) {
			size = DownloadHelper.getInstance().getResources().getString(R.string.download_unknown_file_size);
		} else {
			size = FormatUtils.formatSize(bytesDone);
		}
		totalSizeText.setText(size);
	}
	
	/**
	 * 更新“完成时间”显示文字。
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateCompleteTime() {
		long timestamp = task.getCompleteTime();
		String formatStr = getDateFormat(timestamp);
		// A new formatter is built on each call because the pattern depends on the timestamp; a
		// Long passed to format(Object) is read as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String str = sdf.format(timestamp);
		completeTimeText.setText(str);
	}
	
	private String getDateFormat(long timestamp) {
		// A timestamp in the current year gets "MM.dd"; any other year gets "yyyy.MM.dd".
		boolean is24h = FormatUtils.isThisYear(timestamp);
		return is24h ? "MM.dd" : "yyyy.MM.dd";
	}
	
	/**
	 * 更新操作按钮图标。
	 */
	private void updateSpeedAndOption() {
		Map<String, Integer> stateNameImageMap = DownloadHelper.getInstance().getImageMap();
		int imageRes = DownloadHelper.getInstance().getImageResId(task, stateNameImageMap);
		// A result of -2 returns early, so the button keeps whatever image it already had.
		if (-2 == imageRes) {
			return;
		}
		optButton.setImageResource(imageRes);
		// Statuses 1, 4 and 16 replace the image with the start drawable and status 2 with the
		// pause drawable; any other status keeps imageRes. Each such call also reports a
		// Statistics2 event.
		switch (task.getStatus()) {
			case 1:
			case 16:
			case 4:
				showStartButton();
				break;
			case 2:
				showPauseButton();
				break;
			default:
				break;
		}
	}
	
	private void showStartButton() {
		optButton.setImageResource(R.drawable.down_start);
		Statistics2.onEvent(context, "download_pause");
	}
	
	private void showPauseButton() {
		optButton.setImageResource(R.drawable.down_pause);
		Statistics2.onEvent(context, "downlaod_start");
	}
	
	/**
	 * 更新下载进度。
	 */
	private void updateProgress() {
		boolean hasNoProgress = DownloadHelper.getInstance().hasNoProgress(task);
		// When the task has no usable progress, the bar keeps the max and progress it already had.
		if (hasNoProgress) {
			return;
		}
		// Max is the total size and progress is the downloaded size, both ints, so the bar fills
		// in proportion to bytes done.
		progressBar.setMax(task.getTotalSize());
		progressBar.setProgress(task.getDownloadedSize());
	}
	
	/**
	 * 更新“进度文字”的文字内容。
	 */
	private void updateProgressText() {
		Resources res = DownloadHelper.getInstance().getResources();
		boolean hasNoProgress = DownloadHelper.getInstance().hasNoProgress(task);
		// With no progress the total shows as "unknown"; the downloaded amount is always formatted
		// and goes first in the download_progress string.
		String totalStr = hasNoProgress ? res.getString(R.string.download_unknown_total_size) : FormatUtils.formatSize(task.getTotalSize());
		String currentStr = FormatUtils.formatSize(task.getDownloadedSize());
		String value = res.getString(R.string.download_progress, currentStr, totalStr);
		progressText.setText(value);
	}
	
	private void updateSpeedText() {
		String value = DownloadHelper.getInstance().getStatusText(task);
		speedText.setText(value);
	}
	
	/**
	 * 当前子项是否是“已完成”任务。
	 */
	private boolean isCompleted() {
		// Status 8 is what this class treats as completed; every completed-versus-in-progress
		// branch above goes through this check.
		return task.getStatus() == 8;
	}



}
