/*
 * Lazily created singleton that relays favorites changes to registered OnlineAppTabCell observers
 * and to an optional FavoritesActivity. onItemAdd and onDataChanged notify every observer and then
 * ask the activity, if one is set, to reset its pages; onItemDelete only notifies observers.
 * onDataChanged first reloads the full list through OnlineAppStore and then pushes that same list
 * to each observer. setActivity attaches the activity that gets refreshed, and clearActivity
 * detaches it.
 */
package com.xp.browser.view;

import com.xp.browser.BrowserApplication;
import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.model.data.OnlineAppItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDataManager implements ItemOperationListener {
    private static FavoritesDataManager sInstance;
    private FavoritesActivity activity;
    /**
     * Observers are notified in the order they were added; adding the same cell twice makes it
     * receive every event twice.
     */
    private List<OnlineAppTabCell> observers = new ArrayList<>();

    public static FavoritesDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoritesDataManager();
        }
        return sInstance;
    }
    public void addObserver(OnlineAppTabCell observer) {
        this.observers.add(observer);
    }

    public void removeObserver(OnlineAppTabCell observer) {
        this.observers.remove(observer);
    }

    public void setActivity(FavoritesActivity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        this.activity = null;
    }

    public List<OnlineAppItem> loadFavorites() {
        return OnlineAppStore.getInstance().reloadItems(BrowserApplication.getInstance());
    }

    @Override
    public void onItemAdd(OnlineAppItem item) {
        for (OnlineAppTabCell c : this.observers) {
            c.onItemInserted(item);
        }

         refreshActivity();
    }

    /**
     * Deletion passes the removed position through to observers and leaves the activity's pages
     * untouched.
     */
    @Override
    public void onItemDelete(OnlineAppItem item, int position) {
        for (OnlineAppTabCell c : this.observers) {
            c.onItemDeleted(item, position);
        }
    }

    @Override
    public void onDataChanged() {
        List<OnlineAppItem> bookmarks = loadFavorites();
        for (OnlineAppTabCell c : this.observers) {
            c.onItemsUpdated(bookmarks);
        }

       refreshActivity();
    }

    /**
     * The null check lets events arrive while no activity is attached; they then reach only the
     * observers.
     */
    private void refreshActivity() {
        if (this.activity != null) {
            this.activity.onPagesReset();
        }
    }

}
