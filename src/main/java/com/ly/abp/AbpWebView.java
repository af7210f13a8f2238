/*
 * A WebView that blocks ad requests and supplies element-hiding selectors to injected JavaScript.
 * Its WebViewClient keeps a per-page map from each request URL to its Referer header. It walks
 * that map into a referrer chain and asks AbpAPI whether the request matches a filter; a match is
 * answered with an empty response. On each page start, an ElemHideThread is submitted to a pool to
 * compute hiding selectors for the page URL. The ChromeClient injects inject.js, which calls back
 * through the "jsBridge" interface to the getElemhide* methods. Those methods wait on the thread's
 * latch. Apps can still set their own clients, which are held inside the wrappers.
 */
package com.ly.abp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.ly.abp.utils.RegexContentTypeDetector;
import com.ly.abp.utils.ThreadPool;
import com.ly.abp.utils.Utils;
import com.ly.abp.webview.WrapChromeClient;
import com.ly.abp.webview.WrapWebViewClient;
import com.ly.abplib.AbpAPI;
import com.ly.abplib.log.LogConfig;
import com.ly.abplib.parser.ContentType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AbpWebView extends WebView {

    /**
     * Created in initClient; a null value is what tells initClient that setup has not run yet.
     */
    WrapChromeClient chromeClient;
    /**
     * Field initialisers run after the WebView super constructor and before the constructor body,
     * so webClient already exists when initClient uses it.
     */
    AdpWebClient webClient = new AdpWebClient();

    public AbpWebView(Context context) {
        super(context);
        initClient();
    }

    public AbpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClient();
    }

    public AbpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClient();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AbpWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initClient();
    }

    public AbpWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initClient();
    }

    /**
     * Enables JavaScript, registers this view as the bridge, and installs both wrapper clients
     * through super. The null check makes repeated calls no-ops.
     */
    public void initClient(){
        if(chromeClient==null) {
            this.getSettings().setJavaScriptEnabled(true);
            // From API 17 only @JavascriptInterface methods are reachable from page script, which
            // is why the bridge is registered only there.
            if (17 <= Build.VERSION.SDK_INT) {
                addJavascriptInterface(this, "jsBridge");
            }
            initWebviewClient(this);
            initChromeClient(this);
        }
    }

    private void initChromeClient(WebView wv) {
        chromeClient = new AdpChromeClient(wv.getContext());
        // Goes through super because this class's own setWebChromeClient only stores an external
        // client inside the wrapper.
        super.setWebChromeClient(chromeClient);
    }

    private void initWebviewClient(WebView wv) {
        super.setWebViewClient(webClient);
    }

    /**
     * An app-supplied client is nested inside the ad-blocking wrapper instead of replacing it, so
     * blocking and injection keep working.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient.setExtWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webClient.setExtWebViewClient(client);
    }

    @Override
    public void stopLoading() {
        stopAbpLoading();
        super.stopLoading();
    }

    /**
     * Marks the page as not loading, cancels any selector computation and forgets the collected
     * referrers.
     */
    private void stopAbpLoading() {
        this.webClient.loading=false;
        // Holds the same lock object as other users of the elemhide thread, so cancellation does
        // not interleave with them.
        synchronized (this.webClient.elemHideThreadLockObject) {
            if (this.webClient.getElemHideThread() != null) {
                this.webClient.getElemHideThread().cancel();
            }
        }
        this.webClient.clearReferrers();
    }

    /**
     * Called from page script. It waits at most 200 ms for the selector thread and returns its
     * JSON array string. If no thread exists, no result is ready yet, or an exception or interrupt
     * occurs, it returns "[]".
     */
    @JavascriptInterface
    public String getElemhideSelectors() {
        if (this.webClient.getElemHideThread() != null) {
            long start = System.nanoTime();
            try {

                ElemHideThread thread = this.webClient.getElemHideThread();
                CountDownLatch latch = thread != null ? thread.getFinishedLatch() : null;
                // The latch is null once the thread has finished, because finish clears it, so no
                // wait happens then.
                if (latch != null)
                    latch.await(200, TimeUnit.MILLISECONDS);


                LogConfig.logInfo("Elemhide selectors ready, " + " " + " bytes " + " MainLooper" + (Looper.myLooper() == Looper.getMainLooper()));
                String res = this.webClient.getElemHideThread().getElemHideSelectorsString();
                LogAndroidConfig.logInfo("Elemhide selectors ready, use time " + (res == null ? "" : res) + " " + (System.nanoTime() - start));
                // A null result means the thread has not published yet or failed before setting
                // selectors; the bridge answers "[]" instead of null.
                return res == null ? ElemHideThread.EMPTY_ELEMHIDE_ARRAY_STRING : res;
            } catch (Exception e1) {
                LogAndroidConfig.logInfo("Interrupted " + " Elemhide selectors ready, use time " + (System.nanoTime() - start));
                return ElemHideThread.EMPTY_ELEMHIDE_ARRAY_STRING;
            }
        } else {
            return ElemHideThread.EMPTY_ELEMHIDE_ARRAY_STRING;
        }
    }

    /**
     * Like getElemhideSelectors, but for emulation selectors and without a timeout: it blocks
     * until the thread finishes or is cancelled.
     */
    @JavascriptInterface
    public String getElemhideEmulationSelectors() {
        if (this.webClient.getElemHideThread() != null) {
            try {
                LogAndroidConfig.logInfo("Waiting for elemhideemu selectors to be ready");

                ElemHideThread thread = this.webClient.getElemHideThread();
                CountDownLatch latch = thread != null ? thread.getFinishedLatch() : null;
                if (latch != null)
                    latch.await();


                LogAndroidConfig
                        .logInfo("Elemhideemu selectors ready, "
                                + this.webClient.getElemHideThread().elemHideEmuSelectorsString.length()
                                + " bytes");
                return this.webClient.getElemHideThread().elemHideEmuSelectorsString;
            } catch (InterruptedException e) {
                LogAndroidConfig.logInfo("Interrupted, returning empty elemhideemu selectors list");
                return ElemHideThread.EMPTY_ELEMHIDE_ARRAY_STRING;
            }
        } else {
            return ElemHideThread.EMPTY_ELEMHIDE_ARRAY_STRING;
        }
    }


    /**
     * Adds referrer tracking, request filtering and per-page selector threads on top of the
     * wrapped client. shouldInterceptRequest runs on WebView worker threads while page callbacks
     * run on the UI thread, so url2Referrer is shared across threads.
     */
    public class AdpWebClient extends WrapWebViewClient {

        protected static final String HEADER_REQUESTED_WITH = "X-Requested-With";
        protected static final String HEADER_REQUESTED_WITH_XMLHTTPREQUEST = "XMLHttpRequest";
        protected static final String HEADER_REFERRER = "Referer";

        private Future<?> task;
        private String url;
        private ElemHideThread elemHideThread;

        /**
         * Maps a request URL to its Referer; cleared on every page start and stop, so chains never
         * cross pages.
         */
        private Map<String,String> url2Referrer = Collections.synchronizedMap(new HashMap<String, String>());

        private RegexContentTypeDetector contentTypeDetector = new RegexContentTypeDetector();

        /**
         * Set true when a selector thread is started for a page, false on page finish or stop.
         */
        private boolean loading =false;

        public void clearReferrers(){
            this.url2Referrer.clear();
        }

        // synchronize executing & cancelling of elemhide thread
        private Object elemHideThreadLockObject = new Object();

        /**
         * Null means no error for the current page. onPageStarted resets it, and tryInjectJs skips
         * injection while it is set.
         */
        Integer loadError;

        /**
         * Cancels the previous page's work before starting new work, then launches a selector
         * thread for the new URL.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


            clearReferrers();

            LogConfig.logInfo("TODO onPageStarted");

            // cancel(false) does not interrupt a running task, so the thread's own cancel is also
            // called; that releases any bridge call still waiting on the old latch.
            if(this.task!=null) {
                LogConfig.logInfo("warnning onPageStarted task.cancel");
                this.task.cancel(false);
                this.elemHideThread.cancel();
            }

            stopAbpLoading();

            LogConfig.logInfo("TODO 释放资源");
            this.url = url;
            loadError=null;
            // The view's context must be an Activity for the casts here. No thread is started for
            // a null URL or a finishing Activity, and getElemHideThread then still returns the
            // previous, cancelled thread.
            if (this.url != null && view.getContext() != null && !((Activity)view.getContext()).isFinishing()) {
                loading=true;
                Activity activity = (Activity) view.getContext();
                this.elemHideThread = new ElemHideThread(AbpWebView.this.webClient, activity);
                this.task = ThreadPool.submit(this.elemHideThread);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading=false;
        }

        public String getUrl() {
            return this.url;
        }

        public ElemHideThread getElemHideThread() {
            return this.elemHideThread;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError=errorCode;
        }

        public Integer getLoadError() {
            return loadError;
        }

        /**
         * Builds the inputs for filtering from the request and delegates to the private overload,
         * after giving the app's own client the first chance. A non-null response from it is
         * returned untouched and skips blocking.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            WebResourceResponse res = super.shouldInterceptRequest(view,request);

            if(res!=null)
                return res;

            final String url = request.getUrl().toString();

            // A request counts as XHR only when X-Requested-With is exactly "XMLHttpRequest";
            // other values fall back to URL-based type detection.
            boolean isAjax=request.getRequestHeaders().containsKey(HEADER_REQUESTED_WITH)
                    && HEADER_REQUESTED_WITH_XMLHTTPREQUEST.equals(request.getRequestHeaders().get(HEADER_REQUESTED_WITH));


            String referrer = request.getRequestHeaders().get(HEADER_REFERRER);

            List<String> referrers= new ArrayList<>();

            LogAndroidConfig.logInfo("referrer : " + url + " - " + referrer);

            //FIXME Referer 可能会是空
            if (referrer != null) {
                LogAndroidConfig.logInfo("Header referrer for " + url + " is " + referrer);
                // a referrer equal to the url would make the referrer chain below loop forever
                if (!url.equals(referrer)) {
                    url2Referrer.put(url, referrer);
                    LogConfig.logInfo("url2Referrer "+url2Referrer.size());
                } else {
                    LogAndroidConfig.logInfo("Header referrer value is the same as url, skipping url2Referrer.put()");
                }
            } else {
                LogAndroidConfig.logInfo("No referrer header for " + url);
            }

            // collect the referrer chain of this url
            String lastReferrer = url;
            // Walks url -> referrer -> referrer's referrer through the map. With entries
            // ad.js->page.html and page.html->index.html, a request for ad.js yields [page.html,
            // index.html]. The visited set stops cycles: with A->B and B->A, starting at A it
            // collects [B] and stops on seeing A again.
            Set<String> visitedReferrers = new HashSet<>();
            visitedReferrers.add(url);
            while(true){
                lastReferrer=url2Referrer.get(lastReferrer);
                if(lastReferrer==null || !visitedReferrers.add(lastReferrer))
                    break;
                referrers.add(lastReferrer);
            }

            return shouldInterceptRequest(view, url,request.isForMainFrame(),
                    isAjax,referrers.toArray(new String[referrers.size()]));

        }

        /**
         * Returns null to let WebView load the URL normally, or an empty text/plain response with
         * a null body to block it. Main-frame requests and whitelisted domains are always allowed,
         * and a failure in matching also lets the request through.
         */
        private WebResourceResponse shouldInterceptRequest(WebView view, String url, boolean isMainFrame, boolean isAjax,String[] referrers) {

            LogAndroidConfig.logInfo("shouldInterceptRequest " + url);

            // Waits briefly for the engine; if it is still not ready after the bounded wait,
            // matching proceeds against whatever state it has.
            AbpConfig.waitForReady();

            if (isMainFrame) {
                LogAndroidConfig.logInfo(url + " is main frame, allow loading");
                return null;
            }

            if(AbpAPI.getInstance().isDomainWhitelisted(url,referrers)) {
                LogAndroidConfig.logInfo(url + " domain is whitelisted, allow loading");
                return null;
            }

            // The DOCUMENT default is always replaced: XHR for ajax requests, otherwise the type
            // detected from the URL, with OTHER when detection returns null.
            Integer type = ContentType.CONTENT_TYPE_DOCUMENT;
            if(isAjax){
                type=ContentType.CONTENT_TYPE_XMLHTTPREQUEST;
            }else {
                type = contentTypeDetector.detect(url);
                if (type == null) {
                    type = ContentType.CONTENT_TYPE_OTHER;
                }
            }

            LogAndroidConfig.logInfo("Thread loading " + Thread.currentThread());

            try {
                if (AbpAPI.getInstance().matches(url, type, referrers)) {
                    LogAndroidConfig.logInfo("Blocked loading " + url);
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            LogAndroidConfig.logInfo("Allowed loading " + url);
            return null;
        }

    }

    // separate thread for elemhide processing
    public static class ElemHideThread implements Runnable {
        /**
         * Computes the element-hiding selectors for one page as JSON array strings and publishes
         * them exactly once through finish. Run and cancel race to publish; the isFinished flag
         * lets only the first one set the results and release finishedLatch. Emulation selectors
         * are never computed here and stay "[]".
         */
        public static final String EMPTY_ELEMHIDE_ARRAY_STRING = "[]";
        private String emuSelectorsString = EMPTY_ELEMHIDE_ARRAY_STRING;
        private String selectorsString;

        private String elemHideEmuSelectorsString;
        private String elemHideSelectorsString;

        private Activity activity;

        /**
         * Counted down once by finish, then set to null; holders of the old reference still see it
         * released.
         */
        private CountDownLatch finishedLatch;
        // set to true if thread finished; not set to false when thread cancelled
        private AtomicBoolean isFinished;
        private AtomicBoolean isCancelled;
        private AdpWebClient adWebViewClient;

        public ElemHideThread(AdpWebClient adWebViewClient, Activity activity) {
            finishedLatch = new CountDownLatch(1);
            isFinished = new AtomicBoolean(false);
            isCancelled = new AtomicBoolean(false);
            this.adWebViewClient = adWebViewClient;
            this.activity = activity;
        }

        /**
         * Each early exit publishes "[]" for both strings, so waiting bridge calls are released.
         * In finally, the computed strings are published only if neither cancel nor an early exit
         * already finished.
         */
        public void run() {
            Thread.currentThread().setName("ElemHideThread " + this);

            try {

                // Selector lookup needs the engine, so the thread waits the same bounded time as
                // request filtering.
                AbpConfig.waitForReady();

                if (this.adWebViewClient == null || this.activity == null ||
                        this.activity.isFinishing()) {
                    finish(EMPTY_ELEMHIDE_ARRAY_STRING, EMPTY_ELEMHIDE_ARRAY_STRING);
                    return;
                }


                String url = this.adWebViewClient.getUrl();

                if(url==null || isCancelled.get()) {
                    finish(EMPTY_ELEMHIDE_ARRAY_STRING, EMPTY_ELEMHIDE_ARRAY_STRING);
                    return;
                }

                // A URL with no host yields empty selectors rather than a lookup.
                String docDomain = AbpAPI.getInstance().getHostFromURL(url);

                String[] referrers = {url};

                if (docDomain == null) {
                    selectorsString = EMPTY_ELEMHIDE_ARRAY_STRING;
                    emuSelectorsString = EMPTY_ELEMHIDE_ARRAY_STRING;
                } else {
                    // The cancel flag itself is passed in, so the lookup can observe a cancel made
                    // while it runs.
                    List<String> selectors = AbpAPI.getInstance().getElementHidingSelectors(url, docDomain, referrers, isCancelled);

                    selectorsString = Utils.
                            stringListToJsonArray(selectors);

                    LogAndroidConfig
                            .logInfo("Finished requesting elemhide selectors, got "
                                    + selectorsString + " in " + this);

                    //TODO emuSelectorsString
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // If an exception hit before selectorsString was set, null is published here and
                // the bridge turns it into "[]".
                if (!isCancelled.get() && !isFinished.get()) {
                    finish(selectorsString,emuSelectorsString);
                }
                // Drops the client and Activity so a pooled thread does not keep them alive after
                // the page is done.
                this.adWebViewClient = null;
                this.activity = null;
            }
        }

        /**
         * compareAndSet makes this idempotent: whichever of run or cancel calls first sets the
         * strings and counts down; later calls return without changing anything.
         */
        private void finish(String selectorsString,String emuSelectorsString) {
            if (!isFinished.compareAndSet(false, true)) {
                return;
            }
            elemHideSelectorsString=selectorsString;
            elemHideEmuSelectorsString=emuSelectorsString;
            finishedLatch.countDown();
            finishedLatch = null;
        }

        /**
         * A no-op once finished. Otherwise it sets the cancel flag and publishes empty results,
         * releasing any bridge call blocked on the latch.
         */
        public void cancel() {
            LogAndroidConfig.logInfo("Cancelling elemhide thread " + this);
            if (isFinished.get()) {
                LogAndroidConfig.logInfo("This thread is finished, exiting silently " + this);
                return;
            } else {
                isCancelled.set(true);
                finish(EMPTY_ELEMHIDE_ARRAY_STRING,EMPTY_ELEMHIDE_ARRAY_STRING);
            }
        }

        /**
         * Returns null after finish, so callers must treat null as already finished.
         */
        public CountDownLatch getFinishedLatch() {
            return finishedLatch;
        }

        public String getElemHideSelectorsString(){
            return elemHideSelectorsString;
        }

    }

    /**
     * Injects the ad-blocking script into the page on progress updates. The script is assembled
     * once from asset files whose placeholder tokens are filled with the bridge name, the debug
     * switch and a per-client hidden-element flag.
     */
    public class AdpChromeClient extends WrapChromeClient {
        private static final String HIDE_TOKEN = "{{HIDE}}";
        private static final String HIDDEN_TOKEN = "{{HIDDEN_FLAG}}";
        private static final String DEBUG_TOKEN = "{{DEBUG}}";
        private static final String BRIDGE_TOKEN = "{{BRIDGE}}";
        private static final String BRIDGE = "jsBridge";

        /**
         * Read when this client is created; a later change to LogConfig.flag does not affect
         * scripts already built.
         */
        private boolean debugMode = LogConfig.flag;
        /**
         * Built from a random long, so each client instance gets its own marker value in the
         * script.
         */
        private String elementsHiddenFlag = "abp" + Math.abs(new Random().nextLong());
        private static final String ELEMHIDEEMU_ARRAY_DEF_TOKEN = "[{{elemHidingEmulatedPatternsDef}}]";
        private String injectJs;

        public AdpChromeClient(Context context) {
            try {
                // css.js is inlined where inject.js contains the HIDE token. If either asset fails
                // to load, injectJs stays null and nothing is injected.
                injectJs = "" + readScriptFile(context, "inject.js").replace(HIDE_TOKEN, readScriptFile(context, "css.js"));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Injection runs on every progress update while blocking is enabled, so the script can
         * execute several times per page load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (AbpAPI.getInstance() != null && AbpAPI.getInstance().isEnabled()) {
                tryInjectJs();
            }
        }

        private void tryInjectJs() {
            // Pages that reported a load error get no injection until the next onPageStarted
            // clears the error.
            if (AbpWebView.this.webClient.getLoadError() == null && injectJs != null) {
                runScript(injectJs);
            }
        }

        /**
         * evaluateJavascript needs API 19; the result callback is null because no value is read
         * back.
         */
        private void runScript(String script) {
            AbpWebView.this.evaluateJavascript(script, null);
        }

        private String readScriptFile(Context ctx, String filenameSuffix) throws IOException {
            // The DEBUG token becomes "" in debug mode and "//" otherwise, turning debug lines in
            // the script into comments outside debug mode.
            return Utils.readAssetAsString(ctx, filenameSuffix).replace(BRIDGE_TOKEN, BRIDGE).replace(DEBUG_TOKEN, (debugMode ? "" : "//")).replace(HIDDEN_TOKEN, elementsHiddenFlag);
        }

        private String readEmuScriptFile(String filenameSuffix) throws IOException {
            // Replaces the emulation placeholder with a call that fetches the selectors through
            // the bridge and parses them at run time.
            return Utils.readAssetAsString(AbpWebView.this.getContext(), filenameSuffix).replace(ELEMHIDEEMU_ARRAY_DEF_TOKEN, "JSON.parse(jsBridge.getElemhideEmulationSelectors())");
        }

    }

    /**
     * Cancels the selector thread so any bridge call blocked on its latch returns "[]", then drops
     * both clients. After this, webClient is null, so methods that dereference it must not be
     * called.
     */
    @Override
    public void destroy() {
        super.destroy();
        if(webClient!=null){
            webClient.setExtWebViewClient(null);
            if(webClient.getElemHideThread()!=null) {
                webClient.getElemHideThread().cancel();
                webClient.elemHideThread=null;
            }
            webClient.setExtWebViewClient(null);
            webClient=null;
        }

        if(chromeClient!=null) {
            chromeClient=null;
        }
    }
}
