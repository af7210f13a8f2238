/*
 * Loads the reading record saved in SharedPrefsHelper under READRECORDID as a JSON array, parses
 * it with Gson into BookListsBean objects and hands the result to the view. loadPage() does
 * nothing, so the record is never paged.
 */
package novel.ui.book;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import javax.inject.Inject;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import novel.utils.SharedPrefsHelper;

import service.entity.BookListsBean;

public class ReadRecordPresenter extends RecyclerFragmentPresenter<ReadRecordFragment> {
    @Inject
    ReadRecordPresenter() {}

    @Override
    public void loadData() {
        String s = SharedPrefsHelper.getInstance().getString("READRECORDID", null);
        Gson gson = new Gson();
        List<BookListsBean> list;
        // A missing or empty value skips showRecords() entirely, so whatever the grid already
        // shows stays.
        if (!TextUtils.isEmpty(s)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BookListsBean objects rather than plain maps.
            list = gson.fromJson(s,
                    new TypeToken<List<BookListsBean>>() {
                    }.getType());
            view.showRecords(list);
        }
    }

    @Override
    public void loadPage(int page) { }
}
