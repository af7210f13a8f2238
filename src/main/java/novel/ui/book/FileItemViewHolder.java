/*
 * Binds one File to a row of the item_file layout in the file browser list. Directories show a
 * folder icon and their entry count. Plain files show name, size and modification date. They also
 * show either a loaded icon, when BookListManager already holds a book keyed by the short MD5 of
 * the file's path, or a checkbox that reflects the adapter's shared selection map. initViews must
 * run before bindItem, because binding uses the views it looks up.
 */
package novel.ui.book;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mvp.R;

import java.io.File;
import java.util.HashMap;

import novel.data.BookListManager;
import novel.utils.FileSizeFormatter;
import novel.utils.Md5Utils;
import novel.utils.TextFormatUtils;

public class FileItemViewHolder extends AbstractItemHolder<File> {

    /**
     * Same map instance as the adapter's, read on each bind so the checkbox follows the latest
     * selection.
     */
    private HashMap<File, Boolean> selectionMap;
    private ImageView iconView;
    private CheckBox checkBox;
    private TextView nameView;
    private LinearLayout briefLayout;
    private TextView tagView;
    private TextView sizeView;
    private TextView dateView;
    private TextView subCountView;

    public FileItemViewHolder(HashMap<File, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_file;
    }

    @Override
    public void initViews() {
        iconView = (ImageView) findView(R.id.file_iv_icon);
        checkBox = (CheckBox) findView(R.id.file_cb_select);
        nameView = (TextView) findView(R.id.file_tv_name);
        briefLayout = (LinearLayout) findView(R.id.file_ll_brief);
        tagView = (TextView) findView(R.id.file_tv_tag);
        sizeView = (TextView) findView(R.id.file_tv_size);
        dateView = (TextView) findView(R.id.file_tv_date);
        subCountView = (TextView) findView(R.id.file_tv_sub_count);
    }

    @Override
    public void bindItem(File item, int position) {
        if(item.isDirectory()) {
            bindDirectory(item);
        }else {
            bindFile(item);
        }
    }

    private void bindFile(File file) {
        // The key comes from the absolute path, not the contents, so the same file at a new path
        // shows as not loaded.
        String md5 = Md5Utils.md5Short(file.getAbsolutePath());
        if (BookListManager.getInstance().containsBook(md5)) {
            iconView.setImageResource(R.drawable.ic_file_loaded);
            iconView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        } else {
            // Unboxing throws NullPointerException if the file has no entry in the map.
            boolean isChecked = selectionMap.get(file);
            checkBox.setChecked(isChecked);
            iconView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
        // Every view's visibility is set on each bind, so a row last bound to a directory or a
        // loaded file is fully reset.
        briefLayout.setVisibility(View.VISIBLE);
        subCountView.setVisibility(View.GONE);
        nameView.setText(file.getName());
        sizeView.setText(FileSizeFormatter.formatFileSize(file.length()));
        dateView.setText(TextFormatUtils.formatDate(file.lastModified(), "yyyy-MM-dd"));
    }

    public void bindDirectory(File file){
        iconView.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.ic_dir);
        nameView.setText(file.getName());
        briefLayout.setVisibility(View.GONE);
        subCountView.setVisibility(View.VISIBLE);
        // File.list() returns null when the path is not a readable directory; that case is shown
        // as 0 entries.
        String[] entries = file.list();
        subCountView.setText(getContext().getString(R.string.sub_count, entries == null ? 0 : entries.length));
    }
}
