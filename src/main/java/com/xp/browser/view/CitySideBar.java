/*
 * Draws a vertical column of index labels, A to Z by default or a list passed to setIndexText, and
 * reports which label the finger is over. onDraw splits the height evenly among the labels and
 * highlights selectedIndex. dispatchTouchEvent maps the touch's y to a label index and notifies
 * the listener and the optional hint TextView on a change, and it clears the selection on release
 * or cancel. Label and hint colors switch with ThemeManager's night mode.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CitySideBar extends View{
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	private List<String> indexList;
	private int selectedIndex = -1;
	private OnLetterChangedListener listener;
	private Paint paint = new Paint();
	private TextView hintView;
	
	
	
	public CitySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initIndexList();
	}
	public CitySideBar(Context context) {
		this(context, null);
	}
	public CitySideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private void initIndexList() {
		// Arrays.asList gives a fixed-size list backed by LETTERS. Because that array is public
		// and not final, changing its elements changes the drawn labels.
		indexList = Arrays.asList(LETTERS);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int totalHeight = getHeight();
		int width = getWidth();
		if (indexList.size() == 0) {
			return;
		}
		// Integer division splits the height evenly. For example, a height of 520 with 26 labels
		// gives 20 px each, and the baseline for label i is at y = 20i + 10. Any remainder pixels
		// stay empty at the bottom.
		int singleHeight = totalHeight / indexList.size();

		int colorRes = R.color.choose_side_bar_text_color;
		int selectRes = R.color.text_press;
		if (isNightMode()) {
			colorRes = R.color.content_text_color_dark;
			selectRes = R.color.text_press_dark;
		}

		for (int i = 0; i < indexList.size(); i++) {
			paint.setColor(getResources().getColor(colorRes));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.x_small));
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(selectRes));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(indexList.get(i)) / 2;
			float yPos = singleHeight * i + singleHeight / 2;
			canvas.drawText(indexList.get(i), xPos, yPos, paint);
			// The reset clears the highlight color and fake bold so they don't carry over to the
			// next label. Every attribute is set again at the top of the loop.
			paint.reset();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnLetterChangedListener listener = this.listener;
		// For example, y = 250 on a height of 520 with 26 labels gives 12.5, truncated to 12,
		// which is "M". Touches just above the top truncate to 0, and other out-of-range values
		// are dropped by the check below.
		final int selectedIndex = (int) (y / getHeight() * indexList.size());
		switch (action){
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			this.selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.GONE);
			}
			break;
		}
		default: {
			// Dragging within one label fires the listener only once, because only a change of
			// index is reported.
			if (oldSelectedIndex != selectedIndex) {
				if (selectedIndex >= 0 && selectedIndex < indexList.size()) {
					if (listener != null) {
						listener.onLetterChanged(indexList.get(selectedIndex));
					}

					if (hintView != null) {
						hintView.setText(indexList.get(selectedIndex));
						updateHintColor(hintView);
						hintView.setVisibility(View.VISIBLE);
					}

					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		}
		}
		// Returning true consumes every touch, including ones whose index is out of range.
		return true;
	}

	private void updateHintColor(TextView textView) {
		int colorRes = R.color.content_text_color_dark;
		int textColor = getThemeColor(colorRes);
		if (isNightMode()) {
			textColor = getThemeColor(R.color.secondry_text_color_dark);
		}
		textView.setTextColor(textColor);
	}

	public void setIndexText(ArrayList<String> indexList) {
		// A null or empty list is ignored and the previous labels stay.
		if (indexList == null || indexList.size() == 0) {
			return;
		}
		this.indexList = indexList;
		invalidate();
	}

	public void setTextView(TextView textView) {
		hintView = textView;
	}
	
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}

	private int getThemeColor(int colorRes) {
		// Colors are resolved through the activity held by MainController, not through this view's
		// own resources.
		return MainController.getInstance().getActivity().getResources().getColor(colorRes);
	}
}
