package com.xp.browser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.utils.ThreadUtils;
import com.xp.browser.view.adapter.HotsiteAdapter;
import com.xp.browser.widget.HotSiteGridView;

import java.util.List;

/**
 * The hot-site grid of the home page (four columns). It starts with the stored hot sites and
 * shows the server's list when it arrives (setData).
 */
public class HotSiteLayout extends FrameLayout {
    private static final int COLUMNS = 4;

    private final HotSiteGridView gridView;
    private final HotsiteAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int dataVersion;

    public HotSiteLayout(Context context) {
        this(context, null);
    }

    public HotSiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new HotSiteGridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setStretchMode(HotSiteGridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        adapter = new HotsiteAdapter(context, gridView.getPopupMenuHepler());
        gridView.setAdapter(adapter);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadStored();
    }

    /** Shows the given hot sites. */
    public void setData(List<HotSiteItem> hotSites) {
        dataVersion++;
        adapter.setItems(hotSites);
    }

    /** Redraws: a list that arrived while the home page was hidden, and the theme. */
    public void refresh() {
        adapter.refreshIfPending();
        adapter.notifyDataSetChanged();
    }

    /** Drops what is shown and shows the stored hot sites again. */
    public void clear() {
        loadStored();
    }

    private void loadStored() {
        final Context context = getContext();
        final int version = ++dataVersion;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<HotSiteItem> stored = DaoManager.getInstance(context).getSearchHotWordDao().getAll();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (version == dataVersion) {
                            adapter.setItems(stored);
                        }
                    }
                });
            }
        });
    }
}
