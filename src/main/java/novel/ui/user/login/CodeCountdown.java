/*
 * Counts down whole seconds on a background Timer and hands each tick and the final finish to a
 * listener through a Handler, so the listener runs on the thread that built the object, not on the
 * timer thread. start schedules a task that posts one tick per second carrying the current count.
 * Once the count reaches zero, the task posts a finish message, and handling that message calls
 * onFinish and then stop. The shared state field records the last kind of message posted, or 3
 * after stop, so notifyState can replay it to a listener that missed the message.
 */
package novel.ui.user.login;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CodeCountdown {
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int MSG_TICK = 1;
    private static final int STATE_FINISHED = 3;
    private static final int MSG_FINISH = 2;

    /**
     * Holds 0 before any start, MSG_TICK or MSG_FINISH once the task has posted, and
     * STATE_FINISHED after stop has cancelled a running timer.
     */
    int state = 0;
    private Timer timer;
    private TimerTask timerTask;

    public interface CountdownListener {
        public void onTick(int seconds);

        public void onFinish();
    }

    private int remainingSeconds;
    CountdownListener listener;
    private Handler handler;

    public CodeCountdown(CountdownListener listener) {
        this.listener = listener;
        // The Handler binds to the Looper of the constructing thread, so the constructor must run
        // on a thread that has one, such as the main thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TICK) {
                    if (null != listener) {
                        // The message carries the count taken when the tick was posted.
                        listener.onTick(msg.arg1);
                    }
                    return true;
                } else if (msg.what == MSG_FINISH) {
                    if (null != listener) {
                        listener.onFinish();
                    }
                    stop();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * While state is still 0 nothing is reported. The tick value comes from remainingSeconds,
     * which the task decrements right after posting, so just after tick 5 was posted this reports
     * 4.
     */
    public void notifyState() {
        if (state == MSG_TICK) {
            if (null != listener) {
                listener.onTick(remainingSeconds);
            }
        } else if (state == MSG_FINISH || state == STATE_FINISHED) {
            if (null != listener) {
                listener.onFinish();
            }
        }
    }

    /**
     * Example with start(3): the first run is immediate and posts ticks 3, 2 and 1 one second
     * apart, and the fourth run sees 0 and posts finish, whose handling calls onFinish and stop.
     */
    public void start(int seconds) {
        // Cancels any earlier timer so a restart does not leave the previous task posting to the
        // same handler.
        stop();
        remainingSeconds = seconds;
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_TICK;
                    msg.arg1 = remainingSeconds;
                    state = MSG_TICK;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_FINISH;
                    state = msg.what;
                    // Together with the decrement below, this leaves remainingSeconds at 59 after
                    // a finish is posted.
                    remainingSeconds = 60;
                    handler.sendMessage(msg);
                }
                --remainingSeconds;
            }
        };
        // Zero delay makes the first tick immediate, and later runs follow at a one-second fixed
        // delay.
        timer.schedule(timerTask, 0, TICK_INTERVAL_MS);
    }

    /**
     * Acts only while both timer and task are set, so a second call does nothing and leaves state
     * unchanged; purge drops cancelled tasks from the timer's queue.
     */
    public void stop() {
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
            state = STATE_FINISHED;
        }
    }
}
