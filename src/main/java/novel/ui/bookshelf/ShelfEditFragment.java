/*
 * Screen for editing the bookshelf, built entirely in code in onCreate. The presenter owns the
 * selection: onCreate ends with presenter.loadBooks(), which calls back showBooks and
 * updateSelection. Row taps go to presenter.toggle, and the two bar buttons go to toggleSelectAll
 * and deleteSelected. The adapter draws from the fragment's own books list and asks
 * presenter.isSelected for each row's check state.
 */
package novel.ui.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.x.mvp.base.view.activity.ActivityView;

import java.util.ArrayList;
import java.util.List;

import novel.component.ActivityComponent;
import novel.ui.appbar.AppBarColumn;

import service.entity.BookListsBean;

/**
 * Arranging the bookshelf: the shelf's books with a check box each, choosing all, and taking the
 * chosen books off the shelf. Opened from the shelf menu as a screen of its own.
 */
public class ShelfEditFragment extends ActivityView<ShelfEditPresenter> {
    /**
     * Copy of the presenter's shelf list, replaced by showBooks. Both the adapter and the click
     * listener index into it by position.
     */
    private final List<BookListsBean> books = new ArrayList<>();
    private BookAdapter adapter;
    private TextView selectAll;
    private TextView delete;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShelfEditFragment.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectShelfEditFragment(this);
    }

    /**
     * Laid out in code: the app bar, the book list and the bar with select-all and delete.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = AppBarColumn.create(this, "整理书架");
        ListView listView = new ListView(this);
        adapter = new BookAdapter();
        listView.setAdapter(adapter);
        // The check state lives in the presenter, so after toggling the list is redrawn to pick it
        // up.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            presenter.toggle(books.get(position));
            adapter.notifyDataSetChanged();
        });
        // Zero height with weight 1 lets the list fill the space left above the button bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        // 14dp in pixels, e.g. 28 at density 2.0.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        selectAll = new TextView(this);
        selectAll.setGravity(Gravity.CENTER);
        selectAll.setPadding(0, padding, 0, padding);
        selectAll.setText("全选");
        selectAll.setOnClickListener(v -> presenter.toggleSelectAll());
        delete = new TextView(this);
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(0, padding, 0, padding);
        delete.setText("删除");
        delete.setOnClickListener(v -> presenter.deleteSelected());
        bar.addView(selectAll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(delete, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);

        // Must come after the adapter and both bar views exist, because the presenter at once
        // calls back showBooks and updateSelection, which use them.
        presenter.loadBooks();
    }

    public void showBooks(List<BookListsBean> list) {
        books.clear();
        books.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The bar tells how many books are chosen; delete is off while none are.
     */
    public void updateSelection(int count, int total) {
        // The label switches to the unselect-all text only when at least one book is chosen and
        // all are. An empty shelf (0 of 0) keeps the select-all text.
        selectAll.setText(count > 0 && count == total ? "取消全选" : "全选");
        // For example, 2 chosen books give the delete label with (2) appended.
        delete.setText(count > 0 ? "删除(" + count + ")" : "删除");
        delete.setEnabled(count > 0);
    }

    private class BookAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public BookListsBean getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox view = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
            // The box takes neither taps nor focus, so taps reach the list's item click listener
            // and the box only mirrors presenter.isSelected.
            view.setClickable(false);
            view.setFocusable(false);
            BookListsBean book = books.get(position);
            view.setText(book.title);
            view.setChecked(presenter.isSelected(book));
            return view;
        }
    }
}
