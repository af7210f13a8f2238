/*
 * Home-page grid of saved websites. Construction inflates a WebSiteGridView and attaches a
 * WebSiteAdapter that shares the grid's popup menu helper. It then queries all sites from the
 * database on a background thread and posts them to the adapter through a Handler bound to the
 * constructing thread. The webSites field holds the loaded list; updateWebSites refills that same
 * list and posts it again.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.browser.R;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.model.data.WebSite;
import com.lorlenix.browser.view.adapter.WebSiteAdapter;
import com.lorlenix.browser.widget.PopupMenuHelper;
import com.lorlenix.browser.widget.WebSiteGridView;

import java.util.List;

/***
 * Description: Container which shows a gridview of websites from fetching the DB.
 **/
public class WebSiteLayout extends LYFrameLayout
{
    /**
     * Created during construction, so it is bound to the constructing thread's Looper and posted
     * adapter updates run there.
     */
    private Handler handler = new Handler();

    private Context context;
    private WebSiteGridView gridView;
    private WebSiteAdapter adapter;
    private List<WebSite> webSites;

    public WebSiteLayout(Context context)
    {
        super(context);
        init(context);
    }

    public WebSiteLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;

        setupGrid();
        loadWebSites();

        if (isNightMode())
        {
            applyTheme();
        }
    }

    private void setupGrid()
    {
        // Inflated with no parent; layout params are given explicitly on addView.
        gridView = (WebSiteGridView) LayoutInflater.from(context).inflate(R.layout.website, null);

        // The adapter receives the grid's popup helper so item menus are handled through the grid.
        PopupMenuHelper menuHelper = gridView.getPopupMenuHepler();

        adapter = new WebSiteAdapter(context, menuHelper);
        gridView.setAdapter(adapter);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(gridView, params);
    }

    private void loadWebSites()
    {
        // The database query runs off the calling thread; its result is stored in the field and
        // then handed to the handler thread.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                webSites = getWebSiteFromDB();

                postAdapterData();
            }
        };

        Thread thread = new Thread(r);
        thread.start();
    }

    private void postAdapterData()
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // Passes the list reference itself, so the adapter sees whatever the list contains
                // when this runs.
                adapter.setData(webSites);
            }
        };

        handler.post(r);
    }

    private List<WebSite> getWebSiteFromDB()
    {
        return DatabaseManager.getInstance(context).getWebSiteDao().queryAll();
    }

    /**
     * Replaces the contents of the existing list object instead of the field, so the initial
     * background load must have set webSites first.
     */
    public void updateWebSites(List<WebSite> updatedWebSites)
    {
        webSites.clear();
        webSites.addAll(updatedWebSites);

        postAdapterData();
    }

    public void clearWebSites()
    {
        // Only the adapter is cleared; webSites keeps its entries.
        adapter.clearData();
    }

    @Override
    public void applyTheme()
    {
    }

    private void applyPadding()
    {
        int l = gridView.getPaddingLeft();
        int t = gridView.getPaddingTop();
        int r = gridView.getPaddingRight();
        int b = gridView.getPaddingBottom();
        
        gridView.setPadding(l, t, r, b);
    }

    private void refresh()
    {
        adapter.notifyDataSetChanged();
    }

}
