package novel.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x.mvp.BaseApplication2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import novel.AppConfig;
import novel.utils.FileSizeFormatter;

import service.entity.ChapterList;

/**
 * The novel side's caches: search history, each book's chapter list and downloaded chapters, and
 * the app's cache folders as a whole.
 */
public class CacheManager {
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_QUERY_HISTORY = "queryHistory";
    private static final String CHAPTER_LIST_FILE = "chapters.json";

    private static volatile CacheManager instance;

    private final Gson gson = new Gson();

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return BaseApplication2.getApplication();
    }

    private List<String> readList(String key) {
        String json = context().getSharedPreferences(ReadConfig.PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) return null;
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    private void writeList(String key, List<String> list) {
        context().getSharedPreferences(ReadConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, list != null ? gson.toJson(list) : null).apply();
    }

    /**
     * Searches done from the search screen, newest first; null when none were kept.
     */
    public List<String> getSearchHistory() {
        return readList(KEY_SEARCH_HISTORY);
    }

    public void saveSearchHistory(List<String> history) {
        writeList(KEY_SEARCH_HISTORY, history);
    }

    /**
     * Suggestions picked while typing, newest first; null when none were kept.
     */
    public List<String> getQueryHistory() {
        return readList(KEY_QUERY_HISTORY);
    }

    public void saveQueryHistory(List<String> history) {
        writeList(KEY_QUERY_HISTORY, history);
    }

    private File chapterListFile(String bookId) {
        return new File(FileSizeFormatter.getBookDir(bookId), CHAPTER_LIST_FILE);
    }

    /**
     * Keeps the book's chapter list in the book's folder.
     */
    public void saveChapterList(Context context, String bookId, ChapterList chapterList) {
        File file = chapterListFile(bookId);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), "UTF-8")) {
            gson.toJson(chapterList, writer);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The kept chapters of the book, null when none are kept.
     */
    public List<ChapterList.BookChapter> getChapterList(Context context, String bookId) {
        File file = chapterListFile(bookId);
        if (!file.isFile()) return null;
        try (java.io.Reader reader = new java.io.InputStreamReader(new java.io.FileInputStream(file), "UTF-8")) {
            ChapterList list = gson.fromJson(reader, ChapterList.class);
            return list != null ? list.chapters : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasChapterList(String bookId) {
        return chapterListFile(bookId).isFile();
    }

    /**
     * Whether anything of the book is cached: its chapter list or a downloaded chapter.
     */
    public boolean isCached(String bookId) {
        File dir = FileSizeFormatter.getBookDir(bookId);
        String[] files = dir.list();
        return files != null && files.length > 0;
    }

    /**
     * The chapter the book was left at (from 1), 0 when it was never read.
     */
    public int getChapterIndex(Context context, String bookId) {
        return ReadConfig.getInstance().getReadProgress(bookId)[0];
    }

    /**
     * Deletes what is cached of the book.
     */
    public void clearBookCache(Context context, String bookId) throws IOException {
        FileSizeFormatter.deleteFile(FileSizeFormatter.getBookDir(bookId));
    }

    /**
     * Empties the cache folders (downloaded books and the system cache); the search history and
     * the reading progress go too when asked for.
     */
    public void clearCache(boolean clearSearchHistory, boolean clearReadProgress) {
        try {
            FileSizeFormatter.deleteFile(new File(AppConfig.getCacheDir2()));
            File systemCache = context().getCacheDir();
            File[] children = systemCache != null ? systemCache.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    FileSizeFormatter.deleteFile(child);
                }
            }
        } catch (IOException e) {
            // what could not be deleted stays
        }
        if (clearSearchHistory) {
            saveSearchHistory(new ArrayList<>());
            saveQueryHistory(new ArrayList<>());
        }
        if (clearReadProgress) {
            List<String> searchHistory = clearSearchHistory ? null : getSearchHistory();
            List<String> queryHistory = clearSearchHistory ? null : getQueryHistory();
            context().getSharedPreferences(ReadConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
            if (searchHistory != null) saveSearchHistory(searchHistory);
            if (queryHistory != null) saveQueryHistory(queryHistory);
        }
    }

    /**
     * How much the cache folders hold, as text ("0B", "1.50MB").
     */
    public String getCacheSize() {
        long size = folderSize(new File(AppConfig.getCacheDir2())) + folderSize(context().getCacheDir());
        return FileSizeFormatter.formatFileSize(size);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
