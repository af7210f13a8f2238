/*
 * Shows search results for a query passed in the QUERY extra. onCreate builds a search-mode app
 * bar and places a BookLstFragment made for that query. onResume fills the app bar's search view
 * with the same query, and a tap on it reopens SearchActivity with the query and closes this
 * screen. onResume uses searchAppBarBuilder, so the setup from onCreate must run first.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.x.mvp.R;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import novel.component.ActivityComponent;
import novel.ui.appbar.FragmentAppBarBuilder;
import novel.ui.search.SearchActivity;

public class SearchBookActivity extends ActivityView<SearchBookPresenter> {
    /**
     * Intent extra key shared by start, the fragment setup and onResume.
     */
    public static final String QUERY_KEY = "QUERY";

    public static void start(Context context, String query) {
        context.startActivity(new Intent(context, SearchBookActivity.class)
                .putExtra(QUERY_KEY, query));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectSearchBookActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveBackgroundTime();
    }

    /**
     * Builds the app bar and the result list; called once from onCreate.
     */
    void saveBackgroundTime() {
        searchAppBarBuilder = new FragmentAppBarBuilder();
        searchAppBarBuilder.setSearchMode(true);
        TransAppBarFragment appBarFragment = searchAppBarBuilder
                .setMenuClickListener(new View.OnClickListener() {
                    // Menu clicks do nothing.
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();

        // The fragment is made only when none exists yet, so a repeated call reuses it.
        if (bookListFragment == null) {
            bookListFragment = BookLstFragment.newInstanceBySearch(getIntent().getStringExtra(QUERY_KEY));
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, bookListFragment)
                .commit();
    }

    BookLstFragment bookListFragment;

    FragmentAppBarBuilder searchAppBarBuilder;

    @Override
    public void onResume() {
        super.onResume();
        // Resets the search text to the original query each time the screen resumes.
        searchAppBarBuilder.getSearchView().setText(getIntent().getStringExtra(QUERY_KEY));
        searchAppBarBuilder.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(SearchBookActivity.this, getIntent().getStringExtra(QUERY_KEY));
                // Finishing closes this result screen rather than leaving it under SearchActivity.
                finish();
            }
        });


    }
}
