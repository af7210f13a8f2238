/*
 * Search screen as an Activity: it builds a search app bar, shows hot words first, and switches
 * its content fragment as the user types or submits. The TextWatcher swaps between hot words for
 * empty text and auto-complete for non-empty text. searchBook, reached from an RxBus TextEvent or
 * from saveBackgroundTime, shows BookLstFragment with the query. The query field is shared by
 * intent handling, searchBook and saved state, and onResume reads the intent only while it is
 * empty. getBackgroundDuration must run before onResume, because the listeners and the intent
 * handling both use the app bar it builds.
 */
package novel.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

import novel.component.ActivityComponent;
import novel.data.CacheManager;
import novel.data.BusEvents.TextEvent;
import novel.ui.appbar.SearchAppBarBuilder;
import novel.ui.book.BookLstFragment;
import novel.ui.user.login.LoginActivity;
import novel.utils.appbrowser.WebViewActionActivity;

/**
 * SearchActivity is responsible for showing the appbar,
 * managing the fragment to display and searching books.
 */
public class SearchActivity extends ActivityView<SearchPresenter> {

    /**
     * Key for the query text, used both in intents and in saved state.
     */
    public static final String EXTRA_QUERY = "QUERY";
    /**
     * Intent key whose int value 1 means the query is searched at once, not just placed in the
     * box.
     */
    public static final String EXTRA_LIST = "LIST";
    TransAppBarFragment appBar;
    SearchAppBarBuilder appBarBuilder;

    HotwordFragment hotwordFragment;
    AutoCompleteFragment autoCompleteFragment;
    BookLstFragment bookListFragment;
    /**
     * Fragment currently in fragment_container. switchFragment hides it and replaces it, and the
     * watcher and searchBook compare against it to skip redundant switches.
     */
    Fragment currentFragment;
    String query;

    public SearchActivity() {
    }

    /**
     * Starts this Activity with the given query, unless the context is a finishing Activity.
     */
    public static void start(Context context, String query) {
        // A null context or a finishing Activity is ignored silently, so no intent is started from
        // a screen that is going away.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        context.startActivity(
                new Intent(context, SearchActivity.class)
                        .putExtra(EXTRA_QUERY, query));
    }

    public static void startWithList(Context context, String query) {
        // Sets EXTRA_LIST to 1 so that onResume or onNewIntent runs the search at once; context
        // must be non-null here.
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra(EXTRA_QUERY, query).putExtra(EXTRA_LIST, 1));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectSearchActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);

        getBackgroundDuration();
    }


    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in onResume, see the new extras
        // instead of the launch intent.
        setIntent(intent);
        // Only a list intent is handled here; a plain one is read by onResume, and only while
        // query is still empty.
        if (getIntent().getIntExtra(EXTRA_LIST, 0) == 1) {
            query = getIntent().getStringExtra(EXTRA_QUERY);
            appBarBuilder.getEditText().setText(query);
            if (!TextUtils.isEmpty(query)) {
                appBarBuilder.getEditText().setSelection(query.length());
            }
            saveBackgroundTime();
        }

    }

    @SuppressWarnings("unused")
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void searchBook(TextEvent textEvent) {
        // The listeners are removed while the text is set, so the TextWatcher does not switch to
        // auto-complete for text that is being searched; they are re-attached right after.
        SoftInputUtil.hideSoftInput(appBarBuilder.getEditText());
        detachListeners();
        this.query = textEvent.text;
        appBarBuilder.getEditText().setText(textEvent.text);
        attachListeners();

        // One fixed query string bypasses the book search. Logged-out users go to
        // LoginActivity.clearInputMethodLeak, and logged-in users get a WebViewActionActivity with
        // a fixed url; neither path touches the fragments.
        if (query.equals("VIP会员限时优惠")) {
            if (!presenter.isLoggedIn()) {
                LoginActivity.clearInputMethodLeak(this);
                return;
            }
            startActivity(new Intent(this, WebViewActionActivity.class)
                    .putExtra("url", "http://books.example/Public/view/apph5/#/BuyVip"));
            return;
        }

        if (!TextUtils.isEmpty(query)) {
            appBarBuilder.getEditText().setSelection(query.length());
        }
        // The results fragment is created once with the first query and then reused; later
        // searches only call setQuery on it.
        if (bookListFragment == null) {
            bookListFragment = BookLstFragment.newInstanceBySearch(textEvent.text);
        }
        if (currentFragment != bookListFragment) {
            switchFragment(currentFragment, bookListFragment);
        }
        bookListFragment.setQuery(textEvent.text);
    }

    public void saveBackgroundTime() {
        // Reads the box text rather than query, so it searches what is typed. Empty text does
        // nothing and leaves the history untouched.
        String str = appBarBuilder.getEditText().getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        searchBook(new TextEvent(str));
        List<String> localHistory = CacheManager.getInstance().getSearchHistory();
        if (localHistory == null) {
            localHistory = new ArrayList<>();
        } else {
            // History is kept newest first without duplicates: with ["a","b"] and str "b", remove
            // gives ["a"] and add(0) gives ["b","a"].
            localHistory.remove(str);
        }
        localHistory.add(0, str);
        CacheManager.getInstance().saveSearchHistory(localHistory);
    }

    /**
     * Inflate the appbar.
     * Inflate the HotwordFragment & AutoCompleteFragment.
     * Set the default display fragment the HotwordFragment.
     */
    void getBackgroundDuration() {
        // Called from onCreate. The app bar goes into appbar_container, and the hot-word fragment
        // goes into fragment_container tagged with its class name so switchFragment can find it by
        // tag later. autoCompleteFragment is built here but is added only on the first switch to
        // it.
        appBarBuilder = new SearchAppBarBuilder();
        appBarBuilder.setListener(new SearchAppBarBuilder.Listener() {
            @Override
            public void onTextCleared() {
            }
        });
        appBar = appBarBuilder
                .setNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setStyle(AppBarBuilder.TYPE_CENTER)
                .build();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.appbar_container, appBar)
                .commit();

        hotwordFragment = HotwordFragment.canLoadMore();
        autoCompleteFragment = AutoCompleteFragment.newInstance("");

        String name = hotwordFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, hotwordFragment, name)
                .commit();
        currentFragment = hotwordFragment;
        showKeyboard();
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(appBarBuilder.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Detach listeners from the EditText.
     */
    private void detachListeners() {
        appBarBuilder.getEditText().removeTextChangedListener(textWatcher);
        appBarBuilder.getEditText().setOnEditorActionListener(null);
    }

    /**
     * Attach listeners to the EditText.
     */
    private void attachListeners() {
        // Removing before adding keeps the watcher registered once, even though this runs on every
        // onResume and every searchBook.
        appBarBuilder.getEditText().removeTextChangedListener(textWatcher);
        appBarBuilder.getEditText().addTextChangedListener(textWatcher);
        appBarBuilder.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event submits, and returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 点击搜索的时候隐藏软键盘
                    saveBackgroundTime();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        attachListeners();
        appBar.getRightSpace().setVisibility(View.GONE);
        appBar.getLeftSpace().setVisibility(View.GONE);

        // The intent is read only while query is empty, so a query restored from saved state or
        // set by an earlier search is not overwritten on each resume; for example, a restored
        // "abc" skips this block.
        if (TextUtils.isEmpty(query)) {
            query = getIntent().getStringExtra(EXTRA_QUERY);
            appBarBuilder.getEditText().setText(query);
            if (!TextUtils.isEmpty(query)) {
                appBarBuilder.getEditText().setSelection(query.length());
            }
            if (getIntent().getIntExtra(EXTRA_LIST, 0) == 1) {
                saveBackgroundTime();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(tags = {
            @Tag("SEARCH_EMPTY")
    })
    public void searchEmpty(String unused) {
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box refreshes the hot words and returns to them. Any non-empty text
            // shows auto-complete and passes it the full current text on every change.
            if (TextUtils.isEmpty(s)) {
                if (currentFragment != hotwordFragment) {
                    hotwordFragment.refreshHotwords();
                    switchFragment(currentFragment, hotwordFragment);
                }
            } else {
                if (currentFragment != autoCompleteFragment) {
                    switchFragment(currentFragment, autoCompleteFragment);
                }
                autoCompleteFragment.setQuery(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_QUERY, query);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs before onResume, so onResume sees the restored non-empty query and does not
        // replace it from the intent.
        query = savedInstanceState.getString(EXTRA_QUERY);
    }

    private void switchFragment(Fragment from, Fragment to) {
        if (to instanceof BookLstFragment) {
            // Switching to results makes the app bar text non-editable.
            appBarBuilder.setEditable(false);
        }
        FragmentManager manager = getSupportFragmentManager();
        String name = to.getClass().getName();
        // Tags are class names, so a fragment that was already added is only hidden and shown with
        // a fade, while a first visit adds it to fragment_container under that tag; this relies on
        // one instance per class.
        if (manager.findFragmentByTag(name) != null) {
            manager.beginTransaction().hide(from).show(to).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
            manager.beginTransaction().hide(from).add(R.id.fragment_container, to, name).commit();
        }
        currentFragment = to;
    }

}
