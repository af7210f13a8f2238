/*
 * Keeps an AdFreeConfig and owns a java.util.Timer. start() schedules a task to run once per
 * second from now, and stop() cancels and releases it. Each start() creates a new timer, so it
 * should be paired with stop().
 */
package novel.data;

import java.util.Timer;
import java.util.TimerTask;

import service.entity.user.AdFreeConfig;

public class AdFreeTimer {
    private Timer timer;
    private TimerTask timerTask;
    AdFreeConfig adFreeConfig;

    public AdFreeTimer(AdFreeConfig adFreeConfig) {
        this.adFreeConfig = adFreeConfig;
    }

    public void setAdFreeConfig(AdFreeConfig adFreeConfig) {
        this.adFreeConfig = adFreeConfig;
    }

    public void start() {
        // The true argument makes the timer thread a daemon, so it does not keep the process alive
        // on its own.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    public void stop() {
        // The null check means stop() does nothing when called before start() or a second time.
        if(timerTask != null && timer != null) {
            timerTask.cancel();
            timerTask = null;

            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
