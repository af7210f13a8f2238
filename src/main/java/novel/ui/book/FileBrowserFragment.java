/*
 * Base fragment for file-selection screens that wraps a FileAdapter and exposes its selection
 * state and bulk actions. The adapter-backed queries return 0 or null while the adapter is unset.
 */
package novel.ui.book;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileBrowserFragment extends Fragment {

    /**
     * Not assigned in this class; it is protected so subclasses can set it.
     */
    protected FileAdapter adapter;
    protected SelectionListener listener;
    protected boolean selectMode;

    /**
     * Callback for selection changes; this class only stores the listener and never calls it.
     */
    public interface SelectionListener {
        void onSelectionChanged();
        void onSelectAllChanged(boolean value);
    }

    /**
     * Turning select mode on or off also selects or clears all files through selectAll; with no
     * adapter, the flag itself stays unchanged.
     */
    public void setSelectMode(boolean value) {
        if(adapter == null)
            return;
        selectMode = value;
        adapter.selectAll(selectMode);
    }

    /**
     * Sets only the flag, without touching the adapter's selection.
     */
    public void setSelectModeValue(boolean value) {
        selectMode = value;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public int getSelectedCount() {
        if(adapter == null)
            return 0;
        return adapter.getSelectedCount();
    }

    /**
     * get all selected recycler files
     * @return files;
     */
    public List<File> getSelectedFiles() {
        if(adapter != null)
            return adapter.getSelectedFiles();
        return null;
    }

    public int getItemCount() {
        if(adapter != null)
            return adapter.getItemCount();
        return 0;
    }

    public int getFileCount() {
        if (adapter == null)
            return 0;
        return adapter.getFileCount();
    }

    /**
     * Requires an adapter. Selected entries still on disk are deleted, then those no longer on
     * disk leave the adapter.
     */
    public void deleteSelected() {
        List<File> selectedFiles = getSelectedFiles();
        List<File> removedFiles = new ArrayList<>();
        for(File f : selectedFiles) {
            if(!f.exists() || f.delete())
                removedFiles.add(f);
        }
        // Files whose delete() returned false stay listed and stay selected.
        adapter.removeAllItems(removedFiles);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
