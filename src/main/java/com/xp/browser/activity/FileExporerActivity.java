/*
 * Runs a directory picker under external storage and returns the chosen directory to the caller.
 * pathStack is the breadcrumb of entered directories, and its top is the directory being listed.
 * Each navigation (opening, tapping the root label, a breadcrumb or a list row) sets isLoading and
 * starts a LoadTask. The task copies pathStack, adjusts the copy for its mode and writes it back
 * on the main thread to refresh the breadcrumbs. It then lists the visible subdirectories of the
 * new current directory in the background and swaps them into items. Confirm returns the current
 * directory as the result Intent's data.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class FileExporerActivity extends LYActivity {

    /**
     * Root of the picker. An empty pathStack means this directory, and loading, confirming and
     * MODE_RESTORE all measure paths against it.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private View statusBarView;
    private View titleBar;
    private TextView titleText;
    private TextView rootFileText;
    private ImageView rootArrowView;
    private RecyclerView childRecyclerView;
    private RecyclerView.Adapter childAdapter;
    private RecyclerView itemsRecyclerView;
    private RecyclerView.Adapter itemsAdapter;
    private View loadingView;

    /**
     * Each caller sets this to true before starting a LoadTask, and only onPostExecute clears it.
     * The click handlers return early while it is set, so they never start a second task over a
     * running one.
     */
    private boolean isLoading;
    private AsyncTask loadTask;

    /**
     * Breadcrumb of directories entered below rootPath, outermost first, with the listed directory
     * on top. NavAdapter holds this same instance, and LoadTask rewrites its contents on the main
     * thread.
     */
    private Stack<File> pathStack = new Stack<>();
    /**
     * Same list object as ItemAdapter's, so refilling it plus a notify is enough to change the
     * rows.
     */
    private List<FileItem> items = new ArrayList<>();

    public List<FileItem> getItems() {
        return items;
    }

    public Stack<File> getPathStack() {
        return pathStack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_exporer;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.app_bar_title_parent) {//返回
                finish();

            } else if (v.getId() == R.id.file_exporer_tv_cancel) {//取消
                finish();

            } else if (v.getId() == R.id.file_exporer_tv_confirm) {//确认
                //返回结果
                Intent intent = new Intent();
                // The current directory is the top of the stack, or rootPath when nothing has been
                // entered. It is parsed from a plain path string, so the caller reads it back with
                // getData or getDataString.
                intent.setData(Uri.parse(getPathStack().size() == 0 ? rootPath : getPathStack().peek().getAbsolutePath()));
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else if (v.getId() == R.id.file_exporer_tv_root_file) {//加载根目录文件
                if (isLoading) {
                    LogUtils.error(FileExporerActivity.this.toString(), "正在更新中");
                    return;
                }
                // MODE_CLEAR empties the stack, which takes the view back to rootPath.
                isLoading = true;
                loadTask = new LoadTask().execute(v.getContext(), LoadTask.MODE_CLEAR);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        // Runs after LYActivity.onCreate has set the content view, so findViewById works inside
        // initViews, which ends by starting the first load.
        initViews();
    }

    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // LYActivity computed statusBarHeight before the layout was set. This placeholder view
        // takes that height so the content starts below the status bar.
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);

        titleBar = findViewById(R.id.app_bar_title_parent);
        titleText = (TextView) titleBar.findViewById(R.id.app_bar_title);
        titleBar.setOnClickListener(clickListener);

        rootFileText = (TextView) findViewById(R.id.file_exporer_tv_root_file);
        rootArrowView = (ImageView) findViewById(R.id.file_exporer_tv_root_arror);
        rootFileText.setText(getString(R.string.setting_file_exporer_label));
        rootFileText.setOnClickListener(clickListener);

        childRecyclerView = (RecyclerView) findViewById(R.id.file_exporer_rv_child_file);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter shares pathStack by reference, so after LoadTask rewrites the stack only a
        // notify is needed.
        childAdapter = new NavAdapter(pathStack);
        childRecyclerView.setAdapter(childAdapter);

        itemsRecyclerView = (RecyclerView) findViewById(R.id.file_exporer_rv_items);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemsRecyclerView.addItemDecoration(new DividerDecoration());
        itemsAdapter = new ItemAdapter(items);
        itemsRecyclerView.setAdapter(itemsAdapter);

        loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.file_exporer_tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.file_exporer_tv_confirm).setOnClickListener(clickListener);

        loadRootFiles();
    }

    private void loadRootFiles() {
        titleText.setText(R.string.setting_file_exporer);
        isLoading = true;
        // MODE_RESTORE opens at the directory passed in the launching Intent's data when it lies
        // below rootPath, and otherwise at rootPath.
        loadTask = new LoadTask().execute(this, LoadTask.MODE_RESTORE);
    }

    /**
     * 进度展示
     *
     * @param show
     */
    private void showLoading(boolean show) {
        // Returns early when initViews has not yet found the view.
        if(null == loadingView){
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 导航显示
     */
    public void updateRootLabel(boolean isRoot) {
        // At root the label is styled as the current entry: footer color and no arrow. Below root
        // it takes the theme's describe color plus an arrow leading into the breadcrumbs, the same
        // styling NavHolder gives to non-last entries.
        rootArrowView.setVisibility(isRoot ? View.GONE : View.VISIBLE);
        TypedValue textColor = new TypedValue();
        //获取当前主题的颜色
        getTheme().resolveAttribute(R.attr.ly_discribe_textcolor, textColor, true);
        int themeColor = textColor.data;
        //获取设置的配色方案
        rootFileText.setTextColor(isRoot ? getResources().getColor(R.color.dialog_footer_text_color) : themeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(false) does not interrupt the worker thread. loadItems polls isCancelled
            // between directories and stops, and doInBackground then skips the list update.
            loadTask.cancel(false);
        }
        // Both lists are emptied and their adapters notified.
        pathStack.clear();
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
        items.clear();
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Breadcrumb row with one entry per stack element, index 0 being the outermost directory. It
     * reads the live stack without copying it, so its item count changes as soon as the stack
     * does.
     */
    public static class NavAdapter extends RecyclerView.Adapter {

        private Stack<File> pathStack;

        public NavAdapter(Stack<File> pathStack) {
            this.pathStack = pathStack;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindNavHolder((NavHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createNavHolder(parent, viewType);
        }

        public NavHolder createNavHolder(ViewGroup parent, int viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_exporer_nav_items, null);
            NavHolder viewHolder = new NavHolder(itemView);
            return viewHolder;
        }

        public void bindNavHolder(NavHolder holder, int position) {
            // Only the top of the stack, the last position, is styled as the current directory.
            holder.bind(pathStack.elementAt(position), position == pathStack.size() - 1);
        }

        @Override
        public int getItemCount() {
            return pathStack == null ? 0 : pathStack.size();
        }
    }

    private static class NavHolder extends RecyclerView.ViewHolder{

        private final TextView nameText;
        private final ImageView arrowView;

        public NavHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.file_exporer_tv_nav_file);
            arrowView = (ImageView) itemView.findViewById(R.id.file_exporer_tv_nav_arror);
        }

        public void bind(File file, boolean isLast) {
            arrowView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            nameText.setText(file.getName());
            //获取设置的配色方案
            TypedValue textColor = new TypedValue();
            //获取当前主题的颜色
            itemView.getContext().getTheme().resolveAttribute(R.attr.ly_discribe_textcolor, textColor, true);
            int themeColor = textColor.data;
                nameText.setTextColor(isLast ? itemView.getContext().getResources().getColor(R.color.dialog_footer_text_color) : themeColor);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Context context = v.getContext();
                        if (context != null && context instanceof FileExporerActivity) {
                            FileExporerActivity activity = (FileExporerActivity) context;
                            if (activity.isLoading) {
                                LogUtils.error(activity.getClass().toString(), "正在更新中");
                                return;
                            }
                            // Pops until the tapped directory is on top. With five entries,
                            // tapping the third leaves three. If no entry matches, the stack
                            // empties and the view returns to rootPath. This runs on the main
                            // thread before the task, and MODE_ROOT then only copies the trimmed
                            // stack.
                            while (!activity.getPathStack().empty()) {
                                if (!activity.getPathStack().peek().getAbsolutePath().equals(file.getAbsolutePath())) {
                                    activity.getPathStack().pop();
                                } else {
                                    break;
                                }
                            }
                            activity.isLoading = true;
                            activity.loadTask = new LoadTask().execute(context, LoadTask.MODE_ROOT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Vertical list of the current directory's subdirectories, backed by the activity's items list
     * itself.
     */
    private static class ItemAdapter extends RecyclerView.Adapter {

        List<FileItem> items;

        ItemAdapter(List<FileItem> imgList) {
            this.items = imgList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_exporer_items, parent, false);
            ItemHolder viewHolder = new ItemHolder(itemView);
            return viewHolder;
        }

        public void bindItemHolder(ItemHolder holder, int position) {
            holder.bind(items.get(position), position == items.size() - 1);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView timeText;

        public ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.file_exporer_tv_item_name);
            timeText = (TextView) itemView.findViewById(R.id.file_exporer_tv_item_createtime);
        }

        public void bind(FileItem item, boolean isLast) {
            nameText.setText(item.title);
            // The second line is the child-count string with childCount formatted into the
            // resource, then two spaces, then the last-modified time from FileItem.
            timeText.setText(timeText.getResources().getString(R.string.setting_file_exporer_child, item.childCount + "") + "  " + item.time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Context context = v.getContext();
                        if (context != null && context instanceof FileExporerActivity) {
                            FileExporerActivity activity = (FileExporerActivity) context;
                            if (activity.isLoading) {
                                LogUtils.error(activity.getClass().toString(), "正在更新中");
                                return;
                            }
                            // The chosen directory is pushed before the task starts. MODE_ENTER
                            // keeps the copied stack unchanged, so that entry becomes the listed
                            // directory.
                            activity.getPathStack().push(new File(item.path));
                            activity.isLoading = true;
                            activity.loadTask = new LoadTask().execute(context, LoadTask.MODE_ENTER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 异步加载
     */
    private static class LoadTask extends AsyncTask<Object, Integer, Object> {

        /**
         * The PROGRESS_ codes go through publishProgress to handleProgress on the main thread. The
         * MODE_ codes tell prepareStack how to derive the next stack from the activity's current
         * one.
         */
        private static int PROGRESS_START = 0;
        private static int PROGRESS_REFRESH_NAV = 1;
        private static int PROGRESS_REFRESH_LIST = 100;
        private static int MODE_RESTORE = 1;
        private static int MODE_CLEAR = 2;
        private static int MODE_ENTER = 3;
        private static int MODE_ROOT = 4;

        /**
         * Each task gets its own formatter, which formatTime calls only from loadItems on the
         * worker thread. The pattern has minute precision and uses the default locale.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private FileExporerActivity activity;
        /**
         * The task's working copy of the breadcrumb. It is built on the worker thread and copied
         * into pathStack during PROGRESS_REFRESH_NAV, so the adapter's stack changes only on the
         * main thread.
         */
        private Stack<File> nextStack = new Stack<>();
        /**
         * Hands the finished list from doInBackground to the PROGRESS_REFRESH_LIST step.
         */
        private List<FileItem> loadedItems;

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Expects the activity and an int mode. Shorter input returns before activity is
            // stored, so onPostExecute finds it null and does nothing.
            if (params == null || params.length < 2) {
                LogUtils.debug(LoadTask.class.toString(), "请输入2个参数");
                return null;
            }
            activity = (FileExporerActivity) params[0];
            activity.isLoading = true;
            publishProgress(PROGRESS_START);
            //prepare data
            prepareStack((int) params[1]);
            //refresh UI of dir navs
            publishProgress(PROGRESS_REFRESH_NAV);
            //load the sub-directories of the current path
            List<FileItem> items = loadItems(nextStack.size() == 0 ? activity.rootPath : nextStack.peek().getAbsolutePath());

            // A null result from an unreadable directory or a cancel leaves the list as it was,
            // even though the breadcrumbs already show the new path.
            if (!isCancelled() && items != null) {
                // PROGRESS_REFRESH_LIST fills the list on the main thread before the adapter is
                // notified.
                loadedItems = items;
                publishProgress(PROGRESS_REFRESH_LIST);
            }
            return null;
        }

        private FileFilter directoryFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only directories pass, and names starting with a dot are skipped, both for
                // listing and for child counts.
                return pathname.isDirectory() && !pathname.getName().startsWith(".");
            }
        };

        private List<FileItem> loadItems(String path) {
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // caller then keeps the old list.
            File[] files = new File(path).listFiles(directoryFilter);

            if (files == null) {
                return null;
            }

            if (isCancelled()) {
                LogUtils.debug(FileExporerActivity.class.toString(), "中断异步任务");
                return null;
            }

            //文件名称录入
            List<FileItem> items = new ArrayList<>();

            for (int i = 0; i < files.length; i++) {
                FileItem item = new FileItem();
                item.title = files[i].getName();
                item.path = files[i].getAbsolutePath();
                //子目录总数
                File[] dirs = files[i].listFiles(directoryFilter);
                // Counts visible subdirectories, or 0 when the child itself cannot be listed.
                item.childCount = dirs == null ? 0 : dirs.length;
                item.time = formatTime(files[i].lastModified());

                items.add(item);
                // Checked after every entry, because each entry lists its own children. The log
                // reports how many of the total were still left.
                if (isCancelled()) {
                    LogUtils.debug(FileExporerActivity.class.toString(), "中断异步任务，还剩任务" + (files.length - i) + "/" + files.length);
                    return null;
                }
            }

            //排序
            Collections.sort(items, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareNames((FileItem) lhs, (FileItem) rhs);
                                }

                                public int compareNames(FileItem lhs, FileItem rhs) {
                                    // Sorts case-insensitively by name, so "apps", "Music" and
                                    // "pictures" come out in that order.
                                    return lhs.title.toLowerCase().compareToIgnoreCase(rhs.title.toLowerCase());
                                }

                            }
            );
            return items;
        }

        private String formatTime(long time) {
            return dateFormat.format(new Date(time));
        }

        /**
         * Always starts from a copy of the activity's stack. MODE_ENTER and MODE_ROOT add nothing
         * here because their click handlers have already pushed or popped.
         */
        private void prepareStack(int mode) {
            nextStack.addAll(activity.getPathStack());
            if (mode == MODE_RESTORE) {
                String target = activity.getIntent().getDataString();
                // Keeps the plain copy when there is no target, when the target lies outside
                // rootPath, or when the target is rootPath itself.
                if (target == null || !target.startsWith(activity.rootPath) || target.equals(activity.rootPath)) {
                    return;
                }
                // Example: with rootPath "/storage/emulated/0" (19 chars) and target
                // "/storage/emulated/0/Download/a", the search starts at 20. It finds "/" at 28
                // and pushes "/storage/emulated/0/Download". It then searches from 29, gets -1 and
                // stops. The increment steps past each slash already found.
                int index = activity.rootPath.length();
                while (true) {
                    index++;
                    index = target.indexOf("/", index);
                    if (index == -1) {
                        break;
                    }
                    String title = target.substring(0, index);
                    nextStack.push(new File(title));
                }
                // The loop only pushes ancestors that end before a slash, so the target itself
                // goes on top last.
                nextStack.push(new File(target));
            } else if (mode == MODE_CLEAR) {
                nextStack.clear();
            } else if (mode == MODE_ENTER) {
            } else if (mode == MODE_ROOT) {
            }
        }

        protected void handleProgress(Integer... values) {
            // Called from onProgressUpdate, so every branch runs on the main thread and may touch
            // views.
            super.onProgressUpdate(values);
            if (values == null || values.length < 1) {
                return;
            }
            if (values[0] == PROGRESS_START) {
                activity.showLoading(true);
            } else if (values[0] == PROGRESS_REFRESH_NAV) {
                // Contents are replaced in place so that NavAdapter keeps pointing at the same
                // stack object.
                activity.getPathStack().clear();
                activity.getPathStack().addAll(nextStack);
                activity.updateRootLabel(activity.getPathStack().empty());
                activity.childAdapter.notifyDataSetChanged();
                if (activity.getPathStack().size() > 0) {
                    // Scrolls to the newest breadcrumb so the current directory stays visible in
                    // the horizontal row.
                    activity.childRecyclerView.scrollToPosition(activity.getPathStack().size() - 1);
                }
            } else if (values[0] == PROGRESS_REFRESH_LIST) {
                activity.getItems().clear();
                activity.getItems().addAll(loadedItems);
                activity.itemsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // activity is null when doInBackground returned before storing it.
            if (activity != null) {
                activity.showLoading(false);
                // isLoading is set by the caller before execute and is only cleared here.
                activity.isLoading = false;
                // Releasing the reference keeps the finished task from holding the activity.
                activity = null;
            }
        }
    }

    /**
     * Draws a theme-colored line of setting_item_divider_height below every row.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        Paint paint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves the divider's height under each item so that onDrawOver paints into empty
            // space.
            outRect.bottom = view.getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height);
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            TypedValue lineColor = new TypedValue();
            parent.getContext().getTheme().resolveAttribute(R.attr.ly_listview_divider, lineColor, true);
            int themeColor = lineColor.data;
            int height = parent.getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int index = parent.getChildAdapterPosition(child);
                RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) child.getLayoutParams());
                int left = parent.getPaddingLeft();
                // Placed below the child's bottom margin and shifted by its translationY, so the
                // line moves with an animating row.
                int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                int right = parent.getWidth() - parent.getPaddingRight();
                int bottom = top + height;
                paint.setColor(themeColor);
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * One row: the directory name, its absolute path, its visible subdirectory count and its
     * formatted modification time.
     */
    private static class FileItem {

        public String title;

        public String path;

        public int childCount;

        public String time;

    }
}
