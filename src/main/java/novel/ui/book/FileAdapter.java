/*
 * List adapter for File items that keeps a selection flag per file in selectionMap, together with
 * a running selectedCount. Adding, inserting and replacing register new files as unselected, and
 * removals drop their entries. toggleSelection and selectAll flip flags, adjust the count and then
 * redraw. createDelegate passes the same map to each FileItemViewHolder, so rows can show their
 * checkbox state.
 */
package novel.ui.book;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileAdapter extends BaseListAdapter<File> {

    /**
     * Keyed by File, so items with equal paths share one flag. View holders hold this exact map,
     * so it is cleared and updated in place.
     */
    private HashMap<File, Boolean> selectionMap = new HashMap<>();
    /**
     * Count of selected entries, adjusted on each change so getSelectedCount needs no scan.
     */
    private int selectedCount = 0;

    @Override
    protected ItemView<File> createDelegate(int viewType) {
        return new FileItemViewHolder(selectionMap);
    }

    @Override
    public void replaceItems(List<File> items) {
        // Replacing clears every flag and the count before registering the new files as
        // unselected.
        selectionMap.clear();
        selectedCount = 0;
        for(File f : items) {
            selectionMap.put(f, false);
        }
        super.replaceItems(items);
    }

    @Override
    public void addItem(File item) {
        selectionMap.put(item, false);
        super.addItem(item);
    }

    @Override
    public void insertItem(int index, File item) {
        selectionMap.put(item, false);
        super.insertItem(index, item);
    }

    @Override
    public void addAllItems(List<File> items) {
        for(File f : items) {
            selectionMap.put(f, false);
        }
        super.addAllItems(items);
    }

    @Override
    public void removeItem(File item) {
        // Decrements only when the removed entry was selected; a missing entry returns null and
        // leaves the count unchanged.
        if (Boolean.TRUE.equals(selectionMap.remove(item)))
            selectedCount--;
        super.removeItem(item);
    }

    @Override
    public void removeAllItems(List<File> items) {
        for(File f : items) {
            selectionMap.remove(f);
            selectedCount--;
        }
        super.removeAllItems(items);
    }

    public void toggleSelection(int position) {
        File file = getItem(position);
        if(isExcluded(file.getAbsolutePath())) {
            return;
        }
        // Unboxes the stored flag, so a file with no entry in the map throws NullPointerException
        // here.
        if(selectionMap.get(file)) {
            selectionMap.put(file, false);
            selectedCount--;
        }else {
            selectionMap.put(file, true);
            selectedCount++;
        }
        // Redraws every row, not just the toggled one.
        notifyDataSetChanged();
    }

    /**
     * Select or unselect all items in adapter
     */
    public void selectAll(boolean value) {
        Set<Map.Entry<File, Boolean>> entries = selectionMap.entrySet();
        // The count restarts at 0, and only plain files are set. Directories keep their state and
        // are counted if selected. With 3 files and 2 unselected directories, selectAll(true)
        // leaves a count of 3.
        selectedCount = 0;
        for (Map.Entry<File, Boolean> entry : entries) {
            if (entry.getKey().isFile() && !isExcluded(entry.getKey().getAbsolutePath())) {
                entry.setValue(value);
                if (value)
                    selectedCount++;
            } else if (Boolean.TRUE.equals(entry.getValue())) {
                selectedCount++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts plain files only; directories are skipped.
     */
    public int getFileCount() {
        int count = 0;
        for(File f : getItems()) {
            if(!isExcluded(f.getAbsolutePath()))
                if(f.isFile())
                    count++;
        }
        return count;
    }

    private boolean isExcluded(String path) {
        return false;
    }

    /**
     * Throws NullPointerException for an item with no map entry, from unboxing null.
     */
    public boolean isSelected(int position) {
        File file = getItem(position);
        return selectionMap.get(file);
    }

    /**
     * Order follows the HashMap, not the adapter's item order.
     */
    public List<File> getSelectedFiles() {
        List<File> tmp = new ArrayList<>();
        for(Map.Entry<File, Boolean> e : selectionMap.entrySet()) {
            if(e.getValue())
                tmp.add(e.getKey());
        }
        return tmp;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Returns the live map, so changes made by callers affect selection without updating
     * selectedCount.
     */
    public HashMap<File, Boolean> getSelectionMap() {
        return selectionMap;
    }
}
