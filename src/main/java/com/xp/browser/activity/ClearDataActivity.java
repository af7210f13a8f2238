/*
 * Lets the user choose categories of browsing data to clear, then clears them after confirmation.
 * The checked state is a boolean array from BrowserSettings3 that is shared with the list adapter.
 * Each row tap flips the row's checkbox and array entry and saves the choice back; the clear
 * button is enabled only while some entry is true. Confirming the dialog calls
 * initStatusBarHeight, which clears each checked category and then records one statistics event
 * for each. The activity then finishes and shows a toast.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.webview.WebSettingsManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.adapter.ClearDataAdapter;

public class ClearDataActivity extends LYActivity
{
    /**
     * List positions and indexes into selectedItems, mapped to actions in clearDataItem.
     */
    private static final int ITEM_HISTORY = 0;
    private static final int ITEM_CACHE = 1;
    private static final int ITEM_COOKIES = 2;
    private static final int ITEM_SAVED_PASSWORDS = 3;
    private static final int ITEM_OTHER = 4;

    private Activity activity;
    private View statusBarView;
    private View appBarView;
    private TextView titleView;
    private ListView dataListView;
    private ClearDataAdapter dataAdapter;
    private Button clearButton;
    private boolean[] selectedItems;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initViews();
        refreshClearButton();
    }

    private void initViews()
    {
        // The status bar view is only looked up here and is not resized.
        statusBarView = findViewById(R.id.status_bar_view_layout);

        activity = this;
        appBarView = findViewById(R.id.app_bar_title_parent);
        titleView = (TextView) appBarView.findViewById(R.id.app_bar_title);
        clearButton = (Button) findViewById(R.id.clear_data_button);

        dataListView = (ListView) findViewById(R.id.clear_data_listview);
        // The same array goes to the adapter, so both see the flips made in itemClickListener.
        selectedItems = BrowserSettings3.getClearDataSelected();

        dataAdapter = new ClearDataAdapter(this, selectedItems);

        titleView.setText(R.string.clear_data_title);
        dataListView.setAdapter(dataAdapter);

        appBarView.setOnClickListener(backListener);
        dataListView.setOnItemClickListener(itemClickListener);
        clearButton.setOnClickListener(clearClickListener);
    }


    protected void initStatusBarHeight()
    {
        // The list's row count bounds both loops, and row positions match the ITEM_* indexes.
        int size = dataListView.getCount();
        for (int i = 0; i < size; i++)
        {
            if (selectedItems[i])
            {
                clearDataItem(i);
            }
        }

        // Events are sent only after all clearing; the label is the index, for example "2" for
        // cookies.
        for (int i = 0; i < size; i++)
        {
            if (selectedItems[i])
            {
                Statistics2.onEventWithLabel(
                        activity, "settings_cleardata", String.valueOf(i));
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.clear_data;
    }

    /**
     * Each item clears what its title says: browsing and search history, the image and icon
     * caches, cookies with the sites' stored data, saved passwords, form data. Indexes outside
     * 0..4 are ignored.
     */
    private void clearDataItem(int item)
    {
        switch (item)
        {
            case ITEM_HISTORY:
                WebSettingsManager.getInstance().clearHistory();
                WebSettingsManager.getInstance().clearCacheAndHistory();
                break;
            case ITEM_CACHE:
                WebSettingsManager.getInstance().clearIconDatabase();
                ImageLoader2.getInstance().clearCache();
                break;
            case ITEM_COOKIES:
                WebSettingsManager.getInstance().clearCookies();
                WebSettingsManager.getInstance().clearWebStorage();
                break;
            case ITEM_SAVED_PASSWORDS:
                WebSettingsManager.getInstance().clearPasswords();
                break;
            case ITEM_OTHER:
                WebSettingsManager.getInstance().clearFormData();
                break;
        }
    }

    private void refreshClearButton()
    {
        // Example: all five entries false disables the button; one true enables it.
        boolean enabled = hasAnySelected();
        clearButton.setEnabled(enabled);
    }

    private boolean hasAnySelected()
    {
        for (int i = 0; i < selectedItems.length; i++)
        {
            if (selectedItems[i])
            {
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener backListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.app_bar_title_parent)
            {
                activity.finish();
            }
        }


    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Flips the checkbox through the row's ViewHolder tag, so the list does not need to be
            // redrawn.
            ClearDataAdapter.ViewHolder holder = (ClearDataAdapter.ViewHolder) view.getTag();
            CheckBox checkBox = holder.checkBox;
            boolean isChecked = checkBox.isChecked();
            checkBox.setChecked(!isChecked);
            selectedItems[position] = !isChecked;

            refreshClearButton();

            // Saved, so the next visit starts with the same choices.
            BrowserSettings3.setClearDataSelected(position, !isChecked);
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            DialogUtil2.showClearDataDialog(activity, clearCompleteListener);
        }
    };

    private ButtonCallback clearCompleteListener = new ButtonCallback()
    {
        @Override
        public void onClick(View view)
        {
            // Clears first, then finishes; the toast uses the activity context captured in
            // initViews.
            initStatusBarHeight();
            finish();
            Toast.makeText(activity, R.string.clean_data_success, Toast.LENGTH_SHORT).show();
        }
    };


}
