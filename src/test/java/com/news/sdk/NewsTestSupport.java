package com.news.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.hp.news.sdk.NewsApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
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
    private static final String[] BASE_PROPERTIES = {"newsservice.api.base", "newsservice.user.base",
            "portal.api.base", "portal.user.base", "tracker.api.base"};

    private NewsTestSupport() {
    }

    /** Starts the stub server and points every news base URL at it. */
    public static Process startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().replace("port=", "");
        for (String property : BASE_PROPERTIES) {
            System.setProperty(property, "http://127.0.0.1:" + port);
        }
        return server;
    }

    public static void stopServer(Process server) {
        for (String property : BASE_PROPERTIES) {
            System.clearProperty(property);
        }
        if (server != null) {
            server.destroy();
        }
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
