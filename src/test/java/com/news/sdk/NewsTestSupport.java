package com.news.sdk;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.hp.news.sdk.NewsApplication;
import com.xp.browser.SettingsJobsSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Test plumbing for the news tests: the stub server (stubs/server) in its own process, both SDKs
 * initialised as NewsManager.init does (waiting for Volley answers: SettingsJobsSupport.eventually).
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
}
