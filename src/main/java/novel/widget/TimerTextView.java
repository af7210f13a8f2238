/*
 * Counts down from a millisecond duration, split into days, hours, minutes and seconds, and posts
 * itself on the view's message queue once a second. Each run takes one second off, shows the
 * formatted time as HTML and reports the new values to the listener. run calls the listener
 * without a null check, so one must be set before start.
 */
package novel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.x.mvp.R;

@SuppressLint("AppCompatCustomView")
public class TimerTextView extends TextView implements Runnable {
    private int days = 0;
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    private boolean running = false;
    OverTimeListener overTimeListener;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the days, hours, minutes and seconds
     *
     * @param times
     */
    public void setTimes(long times) {

        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        this.seconds = (int) (times / 1000) % 60;
        this.minutes = (int) (times / (1000 * 60) % 60);
        this.hours = (int) (times / (1000 * 60 * 60) % 24);
        this.days = (int) (times / (1000 * 60 * 60 * 24));
    }

    public String formatTime() {
        // R.string.found_time receives four integer arguments, in the order days, hours, minutes,
        // seconds.
        String time = String.format(getResources().getString(
                R.string.found_time), days, hours, minutes, seconds);

        return time;

    }

    /*
     * Counting down
     */
    private void tick() {
        // seconds
        if (this.seconds == 0) {

            // Borrows from the next larger unit when seconds are 0. For example, 1d 0h 0m 0s
            // becomes 0d 23h 59m 59s, because seconds is set to 60 and then decremented.
            if (this.minutes == 0) {
                // minutes
                if (this.hours == 0) {
                    // hours
                    if (this.days == 0) {
                        // When all fields are already zero, running turns false, but the current
                        // run still shows and reports zero and reposts once. The following run
                        // then stops.
                        running = false;
                        // over
                        return;
                    } else {
                        this.days--;
                        this.hours = 23;
                    }

                } else {
                    this.hours--;
                }
                this.minutes = 59;

            } else {
                this.minutes--;
            }

            this.seconds = 60;

        }
        this.seconds--;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // Removing any pending callback first keeps repeated start calls from creating two chains
        // that would tick twice a second.
        removeCallbacks(this);
        running = true;
        // Runs the first tick immediately, so the display starts one second below the value passed
        // to setTimes.
        run();
    }

    public void stop() {
        removeCallbacks(this);
        running = false;
        // All fields are cleared, so setTimes must run again before the next start.
        this.seconds = 0;
        this.minutes = 0;
        this.hours = 0;
        this.days = 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        if (running) {
            tick();
            // Update the TextView
            setText(Html.fromHtml(formatTime()));
            overTimeListener.onTimeChanged(days, hours, minutes, seconds);
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }

    public void setOverTimeListener(OverTimeListener listener) {
        overTimeListener = listener;
    }

    public interface OverTimeListener {
        void onTimeChanged(int day, int hour, int minute, int second);
    }
}
