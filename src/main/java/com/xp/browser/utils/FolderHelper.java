/*
 * Turns the stored bookmark folder records into simple id and name pairs through a lazily made
 * shared instance; each getFolders call queries the database afresh, so the list reflects the
 * folders present at that moment.
 */
package com.xp.browser.utils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;

import java.util.ArrayList;

/**
 * The bookmark folders as id and name pairs.
 */
public class FolderHelper {

    public static class Folder {
        private final int id;
        private final String name;

        public Folder(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private static FolderHelper instance;

    /**
     * Synchronized so two threads racing on first use cannot create two instances.
     */
    public static synchronized FolderHelper getInstance() {
        if (instance == null) {
            instance = new FolderHelper();
        }
        return instance;
    }

    /** The folders stored now; folders without a name are left out. */
    public ArrayList<Folder> getFolders() {
        ArrayList<Folder> folders = new ArrayList<>();
        for (BookMarkBean bean : DaoManager.getInstance(BrowserApplication.getInstance())
                .getOnlineAppDao().getAllFolders()) {
            // Records with a null or empty title are skipped; a whitespace-only title still
            // passes.
            if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
                folders.add(new Folder(bean.getId(), bean.getTitle()));
            }
        }
        return folders;
    }
}
