/*
 * Fragment form of the search screen: it builds its app bar and hot-word list inside its own child
 * fragment manager and swaps the content between hot words, auto-complete and book results. The
 * TextWatcher follows the typed text, and submitSearch runs a search and records it in the cached
 * history. searchBook, also reached by an RxBus TextEvent, shows BookLstFragment. currentFragment
 * is shared state: the watcher, searchBook and refresh2 read it, and switchFragment updates it.
 * onResume and the listeners use the appBarBuilder created in initViews.
 */
package novel.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.fragment.BaseFragment2;
import com.x.mvp.utils.NetworkUtils;
import com.x.mvp.utils.SoftInputUtil;
import com.x.mvp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import novel.component.FragmentComponent;
import novel.data.CacheManager;
import novel.data.BusEvents.TextEvent;
import novel.ui.appbar.FragmentAppBarBuilder;
import novel.ui.book.BookLstFragment;
import novel.ui.main.UserView;

/**
 * Search page hosted as a fragment: shows the appbar and switches between
 * hot words, auto-complete and search results.
 */
public class SearchFragment extends BaseFragment2<SearchFragmentPresenter> implements UserView {

    public static final String EXTRA_QUERY = "QUERY";
    public static final String EXTRA_LIST = "LIST";
    TransAppBarFragment appBar;
    FragmentAppBarBuilder appBarBuilder;

    HotwordFragment hotwordFragment;
    AutoCompleteFragment autoCompleteFragment;
    BookLstFragment bookListFragment;
    Fragment currentFragment;
    String query;


    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets searchBook receive TextEvent while the fragment exists; onDestroy
        // undoes it.
        RxBus.get().register(this);
    }


    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Every visibility change, whether shown or hidden, calls refresh2, which filters out the
        // cases that should not refresh.
        refresh2();
    }

    @Override
    public void refresh2() {
        // Hot words are refreshed only when the view is active, the fragment is visible to the
        // user, the presenter is injected and the hot words are on screen; for example, hiding the
        // tab or showing results does nothing.
        if (isViewActive() && isUserVisible() && presenter!=null && currentFragment!=null
                && (currentFragment instanceof HotwordFragment)) {
            ((HotwordFragment) currentFragment).refreshHotwords();
        }
    }


    @SuppressWarnings("unused")
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void searchBook(TextEvent textEvent) {
        SoftInputUtil.hideSoftInput(appBarBuilder.getEditText());
        // The listeners are removed while the text is set, so the watcher does not jump to
        // auto-complete; attachListeners restores them.
        detachListeners();
        query = textEvent.text;
        appBarBuilder.getEditText().setText(textEvent.text);
        attachListeners();

        if (!TextUtils.isEmpty(query)) {
            appBarBuilder.getEditText().setSelection(query.length());
        }
        // One results fragment is kept and reused; later queries go through setQuery.
        if (bookListFragment == null) {
            bookListFragment = BookLstFragment.newInstanceBySearch(textEvent.text);
        }
        if (currentFragment != bookListFragment) {
            switchFragment(currentFragment, bookListFragment);
        }
        bookListFragment.setQuery(textEvent.text);
    }

    public void submitSearch() {
        String str = appBarBuilder.getEditText().getText().toString();
        // Empty box text means no search and no history write.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        searchBook(new TextEvent(str));
        List<String> localHistory = CacheManager.getInstance().getSearchHistory();
        if (localHistory == null) {
            localHistory = new ArrayList<>();
        } else {
            // History is kept newest first without duplicates: ["a","b"] with str "b" becomes
            // ["b","a"].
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
    @Override
    protected void initViews() {
        appBarBuilder = new FragmentAppBarBuilder();
        appBar = appBarBuilder
                .setNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here the navigation button submits the search, but only with a network
                        // connection; offline it shows the no_network toast instead.
                        if (NetworkUtils.isNetworkConnected(getContext())) {
                            submitSearch();
                        } else {
                            ToastUtils.showToast(getString(R.string.no_network));
                        }
                    }
                })
                .setStyle(AppBarBuilder.TYPE_CENTER)
                .build();
        // The child fragment manager is used because these fragments live inside this fragment.
        // The hot-word fragment is tagged with its class name for the lookup in switchFragment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.appbar_container, appBar)
                .commit();

        hotwordFragment = HotwordFragment.canLoadMore();
        // Created now with an empty query, but added to the container only on the first switch to
        // it.
        autoCompleteFragment = AutoCompleteFragment.newInstance("");

        String name = hotwordFragment.getClass().getName();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, hotwordFragment, name)
                .commit();
        currentFragment = hotwordFragment;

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
        // Removing before adding keeps one watcher, even though this runs on each onResume and
        // each searchBook.
        appBarBuilder.getEditText().removeTextChangedListener(textWatcher);
        appBarBuilder.getEditText().addTextChangedListener(textWatcher);
        appBarBuilder.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action or any Enter key event submits, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 点击搜索的时候隐藏软键盘
                    submitSearch();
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_QUERY, query);
        super.onSaveInstanceState(outState);
    }


    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text refreshes the hot words and switches back to them. Non-empty text shows
            // auto-complete and forwards the whole current text on each edit.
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

    private void switchFragment(Fragment from, Fragment to) {
        // Switching to results makes the app bar text non-editable.
        if (to instanceof BookLstFragment) {
            appBarBuilder.setEditable(false);
        }
        FragmentManager manager = getChildFragmentManager();
        String name = to.getClass().getName();
        // A fragment found by its class-name tag was added before, so it is only hidden or shown
        // with a fade; otherwise it is added under that tag.
        if (manager.findFragmentByTag(name) != null) {
            manager.beginTransaction().hide(from).show(to).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        } else {
            manager.beginTransaction().hide(from).add(R.id.fragment_container, to, name).commit();
        }
        currentFragment = to;
    }

}
