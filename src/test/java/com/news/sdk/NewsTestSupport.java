package com.news.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.hp.news.sdk.NewsApplication;
import com.xp.browser.SettingsJobsSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test plumbing for the news tests: the stub server (stubs/server) in its own process, both SDKs
 * initialised as NewsManager.init does, and waiting for Volley answers on the main looper.
 */
public final class NewsTestSupport {
    /** URLs the image loaders were asked to load, in order. */
    public static final List<String> LOADED_IMAGES = new ArrayList<String>();

    private NewsTestSupport() {
    }

    /** Starts the stub server and points every news base URL at it. */
    public static Process startServer() throws Exception {
        return SettingsJobsSupport.startServer();
    }

    public static void stopServer(Process server) throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    /** What NewsManager.init hands the two SDKs, with loaders that record the image URLs. */
    public static void initSdks(Application application) {
        LOADED_IMAGES.clear();
        NewsApplication.init(application, null, new com.hp.news.sdk.utils.ImageLoaderWrapper() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                LOADED_IMAGES.add(url);
            }

            @Override
            public void clear(Context context, ImageView imageView) {
            }
        });
        BaseApplication.init(application, new com.news.sdk.utils.ImageLoaderWrapper() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                LOADED_IMAGES.add(url);
            }

            @Override
            public void clear(Context context, ImageView imageView) {
            }

            @Override
            public void pauseRequest(Context context) {
            }

            @Override
            public void resumeRequest(Context context) {
            }
        });
    }

    /**
     * Runs the main looper (with its delayed tasks) until the condition holds; up to 10 s, as
     * answers come from the server process on Volley's threads.
     */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
