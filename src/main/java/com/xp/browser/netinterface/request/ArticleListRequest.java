/*
 * Fetches a list of ArticleModel records with a GET built from RequestParams and parses it with
 * SplashAdParser. BaseRequest runs the steps on Volley's worker thread: parseData, then persist,
 * then clearParser to save the parser timestamp. persist replaces the stored rows and resets
 * splash state only when the list is non-empty. On delivery the listener hands a non-empty list to
 * a DownloadThread.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.netinterface.DownloadThread;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.SplashAdParser;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ImageFileCache;

import java.util.List;

import org.json.JSONException;

public class ArticleListRequest extends BaseRequest<List<ArticleModel>> {

    public ArticleListRequest(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<ArticleModel> parseData(String body) {
        List<ArticleModel> items = null;
        try {
            items = SplashAdParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<ArticleModel> response) {
        saveArticles(response);
    }

    /**
     * A null list is skipped. An empty list also leaves the stored rows, the splash image cache
     * and the splash counters untouched, so a reply with no items keeps the previous set.
     */
    protected void saveArticles(List<ArticleModel> response) {
        if (null == response) {
            return;
        }
        if (!response.isEmpty()) {
            clearTables();
            insertArticles(response);
        }
    }

    /**
     * Runs before insertArticles so the new list fully replaces the rows behind the history DAO.
     * It also empties the splash image cache and resets the close flag and the display count to 0.
     */
    private void clearTables() {
        DaoManager.getInstance(BrowserApplication.getInstance()).getHistoryDao().deleteAll();
        ImageFileCache.clearSplashCache();
        BrowserSettings2.setSplashAdClose(false);
        BrowserSettings2.setSplashDisplayTimes(0);
    }

    private void insertArticles(List<ArticleModel> response) {
        for (int i = 0; i < response.size(); i++) {
            ArticleModel model = response.get(i);
            DaoManager.getInstance(BrowserApplication.getInstance()).getHistoryDao().insert(model);
        }
    }

    /**
     * BaseRequest calls this only after persist, so the timestamp is stored only for replies that
     * parsed to a non-null list.
     */
    @Override
    protected void clearParser() {
        SplashAdParser.getInstance().persistTimestamp();
    }

    @Override
    protected Response.Listener<List<ArticleModel>> getListener() {
        return listener;
    }

    private Response.Listener<List<ArticleModel>> listener = new Response.Listener<List<ArticleModel>>() {

        @Override
        public void onResponse(List<ArticleModel> response) {
            startSaveThread(response);
        }

        // Runs on Volley's delivery thread, and the DownloadThread moves the per-article work off
        // it. Null and empty lists start nothing.
        void startSaveThread(List<ArticleModel> response) {
            if (null != response && !response.isEmpty()) {
                new DownloadThread(response).start();
            }
        }
    };
}
