/*
 * Rotates a list of HTML-formatted strings through a TextSwitcher, showing one entry every 2800 ms
 * in a loop that a Handler message keeps rescheduling. setTexts replaces the list and restarts the
 * loop from index 0. Attaching the view resumes the loop and detaching it removes the pending
 * message. A click on either generated TextView reports the index of the entry on screen, not the
 * next one.
 */
package novel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.x.mvp.R;

import java.util.ArrayList;
import java.util.List;

public class TextVerticalSwitcherRedEnvelope extends TextSwitcher implements View.OnClickListener {

    SwitcherClickListener clickListener;
    private static final int WHAT_SWITCH = 0;
    private List<String> texts = new ArrayList<>();
    /**
     * Index of the next entry to show; the message loop advances it after each display.
     */
    private volatile int currentIndex;
    /**
     * Index of the entry last put on screen, used for click reports.
     */
    private int clickedIndex;
    private static final int SWITCH_INTERVAL_MS = 2800;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == WHAT_SWITCH) {
                    if (null != texts && texts.size() > 0) {
                        // Fills a single %s placeholder with an empty string. Text with other
                        // format specifiers throws, which the catch below handles.
                        String content = String.format(texts.get(currentIndex), "");
                        if (!TextUtils.isEmpty(content)){
                            setText(Html.fromHtml(content));
                            clickedIndex = currentIndex;
                        }
                        // Wraps around, so with three entries the index runs 0, 1, 2, 0.
                        if (currentIndex >= texts.size() - 1) {
                            currentIndex = 0;
                        } else {
                            currentIndex++;
                        }
                    }
                    // Reschedules even when the list is empty, so the loop keeps going until the
                    // view is detached.
                    handler.sendEmptyMessageDelayed(WHAT_SWITCH, SWITCH_INTERVAL_MS);
                }
            } catch (Exception e) {
                currentIndex = 0;
                // A copy is passed because setTexts clears this.texts before adding the new items;
                // passing the field itself would leave the list empty. setTexts also posts the
                // next message.
                setTexts(new ArrayList<>(texts));
            }
        }
    };

    public TextVerticalSwitcherRedEnvelope(Context context) {
        super(context);
        init();
    }

    public TextVerticalSwitcherRedEnvelope(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // ViewSwitcher.setFactory creates two views right away, and both get the same click
        // listener.
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.textverticalswitcher_padding);
                TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                tv.setPadding(padding, padding, padding, padding);
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                tv.setOnClickListener(TextVerticalSwitcherRedEnvelope.this);
                return tv;
            }
        });
    }

    /**
     * set switcher text data, restart auto switch task
     *
     * @param texts
     */
    public void setTexts(List<String> texts) {
        // A null or empty list leaves the current texts and loop unchanged. The items are copied
        // into the view's own list. When entries were already showing, the first switch waits 500
        // ms; otherwise the first entry is shown immediately.
        try {
            if (null != this.texts && this.texts.size() > 0) {
                if (texts != null && texts.size() > 0) {
                    this.texts.clear();
                    this.texts.addAll(texts);
                    resetViews();
                    if (handler != null) {
                        handler.removeMessages(WHAT_SWITCH);
                        currentIndex = 0;
                        handler.sendEmptyMessageDelayed(WHAT_SWITCH, 500);
                    }
                }
            } else {
                if (texts != null && texts.size() > 0) {
                    this.texts.clear();
                    this.texts.addAll(texts);
                    resetViews();
                    if (handler != null) {
                        handler.removeMessages(WHAT_SWITCH);
                        currentIndex = 0;
                        handler.sendEmptyMessage(WHAT_SWITCH);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void resetViews() {
        try {
            if (handler != null) {
                handler.removeMessages(WHAT_SWITCH);
                currentIndex = 0;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check stops a second loop from starting, which would switch the text
        // twice as often.
        if (handler != null && null != texts && texts.size() > 0 && !handler.hasMessages(WHAT_SWITCH)) {
            handler.sendEmptyMessageDelayed(WHAT_SWITCH, SWITCH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the loop while detached; onAttachedToWindow starts it again.
        if (handler != null) {
            handler.removeMessages(WHAT_SWITCH);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            // clickedIndex is used because currentIndex has already moved on to the next entry.
            clickListener.onItemClick(v, clickedIndex);
        }
    }

    public void setTextVerticalSwitcherClick(SwitcherClickListener listener) {
        this.clickListener = listener;
    }

    public interface SwitcherClickListener {
        void onItemClick(View view, int position);
    }
}
