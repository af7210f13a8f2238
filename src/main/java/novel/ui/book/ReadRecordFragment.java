/*
 * Shows the reading record as a four-column grid whose items come from
 * ReadRecordPresenter.loadData() through showRecords(). While attached, the fragment is registered
 * on RxBus. A RecordAddEvent reloads the list. A RecordClearEvent opens a ClearReadDialog with
 * this fragment as its listener. When the dialog calls shouldKeepOpen(), the stored record is
 * erased, the grid is emptied and IntValue(1) is posted. The adapter is created once and shared by
 * every path that touches the list.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import novel.component.FragmentComponent;
import novel.entity.IntValue;
import novel.entity.RecordAddEvent;
import novel.entity.RecordClearEvent;
import novel.ui.adapter.GridItemDecoration;
import novel.ui.adapter.ReadRecordAdapter;
import novel.ui.dialog.ClearReadDialog;
import novel.ui.main.UserView;
import novel.utils.SharedPrefsHelper;

import service.entity.BookListsBean;

/**
 * 累计阅读
 */

public class ReadRecordFragment extends PullToRefreshRecyclerFragment<ReadRecordPresenter>
        implements ClearReadDialog.ClearReadListener, UserView {
    /**
     * Stays null until createAdapter() first runs, and onRecordAdd() uses this to skip reloading a
     * list that is not set up yet.
     */
    ReadRecordAdapter adapter;

    public static Fragment newInstance() {
        ReadRecordFragment fragment = new ReadRecordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lst;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            // Built only on the first call, so showRecords() and shouldKeepOpen() act on the same
            // adapter the grid displays.
            adapter = new ReadRecordAdapter(getRecyclerView(), getContext());
        }
        return adapter;
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, ReadRecordFragment.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        getRecyclerView().addItemDecoration(new GridItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.padding_18), 0));
    }

    @Override
    protected int getListType() {
        // The base class reads this list type; the bookshelf tab returns 0 instead.
        return 2;
    }

    private void setupEmptyState() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptr) {
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public synchronized void onRecordClear(RecordClearEvent event) {
        // This subscriber is delivered on the main thread because it builds and shows a dialog.
        ClearReadDialog dialog = new ClearReadDialog(getContext());
        dialog.setListener(this);
        dialog.show();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public synchronized void onRecordAdd(RecordAddEvent event) {
        // Without an adapter the grid has not been set up, so the event is ignored rather than
        // loading into nothing.
        if (adapter != null)
            refresh2();
        // 阅读记录需要刷新
    }

    public void showRecords(List<BookListsBean> records) {
        // A null list leaves the current items in place, while an empty list replaces them with
        // nothing.
        if (null != records)
            createAdapter().setItems(records);
    }

    @Override
    public boolean shouldKeepOpen() {
        // With the key gone, the presenter's next loadData() reads null and does not call
        // showRecords(), so the list stays empty.
        SharedPrefsHelper.getInstance().removeKey("READRECORDID");
        // The items are cleared in place, so the notify call that follows is needed to redraw the
        // grid.
        createAdapter().getItems().clear();
        createAdapter().notifyDataSetChanged();
        // HomeBookshelfFragment.onShelfChangeSelected() receives this value and moves both the tab
        // bar and the pager to page 1.
        RxBus.get().post(new IntValue(1));
        return false;
    }


    @Override
    public void refresh2() {
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with the unregister in onDetach(), so bus events reach this
        // fragment only while it is attached.
        RxBus.get().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }
}
