/*
 * Shows a list of books whose source is chosen by an integer "TYPE" extra, which the static
 * launchers put on the Intent. On create, saveBackgroundTime installs an app bar fragment whose
 * back button finishes the activity and whose menu opens search. It then installs the list
 * fragment built by getBackgroundDuration. The app bar field must be assigned before that builder
 * runs, because most cases set the bar's title from the extras.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

import novel.component.ActivityComponent;
import novel.ui.search.SearchActivity;

import service.entity.CatsList;
import service.entity.TagList;

public class BookLstActivity extends ActivityView<BookLstPresenter> {
    /**
     * Assigned in saveBackgroundTime before getBackgroundDuration calls setTitle on it; read
     * before that, it would still be null.
     */
    AppBarFragment appBarFragment;
    /**
     * Built only while null, so an instance already held is reused rather than rebuilt.
     */
    BookLstFragment bookListFragment;

    /**
     * Each launcher writes a TYPE code that getBackgroundDuration switches on; here code 2, with
     * the category's name later used as the title.
     */
    public static void startByCat(Context context, CatsList.Cat cat) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 2)
                .putExtra("cat", cat));
    }

    public static void startByAuthor(Context context, String author) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 3)
                .putExtra("author", author));
    }

    /**
     * Code 4: id goes to "RangeId", and data goes to "query", which becomes only the title.
     */
    public static void startByRange(Context context, String id, String data) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 4)
                .putExtra("RangeId", id).putExtra("query", data));
    }

    public static void startByTag(Context context, TagList.Tag tag) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 5)
                .putExtra("tag", tag));
    }

    /**
     * Code 6 and code 8 below carry the same extras but pick different fragment factories.
     */
    public static void startByBook(Context context, String id, String data) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 6)
                .putExtra("bookId", id).putExtra("query", data));
    }

    public static void startByBookFilter(Context context, String id, String data) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 8)
                .putExtra("bookId", id).putExtra("query", data));
    }

    /**
     * Code 7 sets no title; it matches the fallback taken for an unknown or absent TYPE.
     */
    public static void startByQuery(Context context, String query) {
        context.startActivity(new Intent(context, BookLstActivity.class).putExtra("TYPE", 7)
                .putExtra("query", query));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectBookLstActivity(this);
    }

    @Override
    protected int getLayoutId() {
        // The transactions in saveBackgroundTime replace into appbar_container and
        // fragment_container, so this layout is expected to supply both ids.
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveBackgroundTime();
    }

    // Builds the list fragment for the launch type and sets the app bar title where one applies
    private BookLstFragment getBackgroundDuration() {
        // A missing TYPE reads as 0, which no case matches, so control reaches the fallback search
        // below.
        switch (getIntent().getIntExtra("TYPE", 0)) {
            case 1:
                return BookLstFragment.newInstanceByBookId(getIntent().getStringExtra("bookId"));
            case 2:
                // For example, startByCat with a category named "Fantasy" gives TYPE 2, and the
                // title becomes "Fantasy".
                appBarFragment.setTitle(((CatsList.Cat) getIntent().getSerializableExtra("cat")).name);
                return BookLstFragment.newInstanceByCat((CatsList.Cat) getIntent()
                        .getSerializableExtra("cat"));
            case 3:
                appBarFragment.setTitle(getIntent().getStringExtra("author"));
                return BookLstFragment.newInstanceByAuthor(getIntent().getStringExtra("author"));
            case 4:
                appBarFragment.setTitle(getIntent().getStringExtra("query"));
                // The query extra only titles the bar; the range fragment receives the id and 0.
                return BookLstFragment.newInstanceByRange(getIntent().getStringExtra("RangeId"),0);
            case 5:
                appBarFragment.setTitle(((TagList.Tag) getIntent().getSerializableExtra("tag"))
                        .cat_name);
                return BookLstFragment.newInstanceByTag((TagList.Tag) getIntent()
                        .getSerializableExtra("tag"));
            case 6:
                appBarFragment.setTitle(getIntent().getStringExtra("query"));
                return BookLstFragment.newInstanceByRelatedBook(getIntent().getStringExtra("bookId"));
            case 7:
                return BookLstFragment.newInstanceBySearch(getIntent().getStringExtra("query"));
            case 8:
                appBarFragment.setTitle(getIntent().getStringExtra("query"));
                return BookLstFragment.newInstanceBySearchResult(getIntent().getStringExtra("bookId"));
        }
        // The query extra may be absent here, in which case getStringExtra yields null.
        return BookLstFragment.newInstanceBySearch(getIntent().getStringExtra("query"));
    }

    void saveBackgroundTime() {
        // This local shadows the field until the assignment below.
        AppBarFragment appBarFragment = new AppBarFragment()
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setBackIcon(R.drawable.ic_back_black).setBackground(R.color.white)
                .setMenuRes(R.menu.menu_seach).setMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any menu item opens search, passing null.
                        SearchActivity.start(BookLstActivity.this,null);

                        return false;
                    }
                });
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        this.appBarFragment = appBarFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();
        if (bookListFragment == null)
            bookListFragment = getBackgroundDuration();
        // Using replace instead of add means a second call swaps the container's fragment rather
        // than stacking another one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, bookListFragment).commit();
    }

    @Override
    protected void initData() {
        // Adds nothing beyond the superclass behaviour.
        super.initData();
    }
}
