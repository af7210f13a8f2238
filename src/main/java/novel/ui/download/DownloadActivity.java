/*
 * Download manager screen, built in code in onCreate. On every resume and on every RangeItem event
 * from RxBus it asks the presenter to reload. The presenter hands back a copy of
 * DownloadBookService's queue list through showQueues, which refills the adapter and shows the
 * empty text when there are no queues. The bus subscription lasts from onCreate to onDestroy.
 */
package novel.ui.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.base.view.activity.ActivityView;

import java.util.ArrayList;
import java.util.List;

import novel.component.ActivityComponent;
import novel.entity.DownloadQueue;
import novel.entity.RangeItem;
import novel.ui.appbar.AppBarColumn;

/**
 * The download manager: each book the download service has queued, with how far it has got.
 * Progress events of the service keep it up to date.
 */
public class DownloadActivity extends ActivityView<DownloadPresenter> {
    /**
     * Snapshot of the service's queues, replaced as a whole by showQueues.
     */
    private final List<DownloadQueue> queues = new ArrayList<>();
    private QueueAdapter adapter;
    private TextView emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // Activity.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectDownloadActivity(this);
    }

    /**
     * Laid out in code: the app bar above the list.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = AppBarColumn.create(this, "缓存管理");
        // Sits above the list; showQueues hides it whenever there are queues.
        emptyView = new TextView(this);
        emptyView.setText("暂无下载任务");
        root.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new QueueAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Registered only after the views exist, since a progress event at once reaches
        // showQueues.
        RxBus.get().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up queues added or finished while the screen was not showing.
        presenter.loadQueues();
    }

    public void showQueues(List<DownloadQueue> list) {
        queues.clear();
        queues.addAll(list);
        emptyView.setVisibility(queues.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProgress(RangeItem progress) {
        presenter.loadQueues();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so no event reaches a destroyed screen.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private class QueueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return queues.size();
        }

        @Override
        public DownloadQueue getItem(int position) {
            return queues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // 12dp converted to pixels, e.g. 36 at density 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            DownloadQueue queue = queues.get(position);
            int total = queue.list != null ? queue.list.size() : 0;
            // Finished wins over cancelled, which wins over progress. For example, 3 of 10
            // chapters done shows the title, two spaces and 3/10. A null list counts as a total of
            // 0.
            String state = queue.isFinish ? "已完成" : queue.isCancel ? "已取消" : queue.pregress + "/" + total;
            view.setText(queue.title + "  " + state);
            return view;
        }
    }
}
