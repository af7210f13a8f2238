/*
 * Singleton facade over the user's collected books, which are stored as one list through the
 * application's database helper. Each mutating method reads the whole list, changes it in memory
 * and writes the whole list back with setCollectionList. Marking those methods synchronized keeps
 * their read-modify-write cycles from interleaving. Adding or removing books also posts the
 * comma-joined ids through BusEvents. The last-read book and an older "collection" entry live
 * separately in a FileKeyValueStore under the collect directory.
 */
package novel.data;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import novel.AppConfig;
import novel.XApplication;
import novel.utils.DateFormatter;
import novel.utils.DateUtils2;
import novel.utils.FileKeyValueStore;
import novel.utils.FileSizeFormatter;
import novel.utils.SharedPrefsHelper;

import service.entity.BookListsBean;
import service.entity.BookSource;

import timber.log.Timber;

public class BookListManager {
    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile BookListManager instance;

    private BookListManager() {}

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static BookListManager getInstance() {
        if (instance == null) {
            synchronized (BookListManager.class) {
                if (instance == null) {
                    instance = new BookListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a fresh list from the database on every call. Changes to it are only kept if the
     * list is passed back to setCollectionList.
     */
    public List<BookListsBean> getCollectionList2() {
        return XApplication.getInstance().getDbHelper().getCollectionList();
    }

    public void setCollectionList(List<BookListsBean> collectionList) {
        XApplication.getInstance().getDbHelper().putCollectionList(collectionList);
    }

    /**
     * Merges fresh metadata into the stored entry with the same _id and keeps its position.
     * lastChapter and chaptersCount are only taken when the incoming count is larger: stored 120
     * and incoming 118 keeps 120. The other fields are always copied. Nothing is written when the
     * list is null or no id matches.
     */
    public synchronized void updateBook(BookListsBean bookListsBean) {
        List<BookListsBean> bookListList = getCollectionList2();
        if (bookListList == null) {
            return;
        }

        for (BookListsBean collected : bookListList) {
            if (!TextUtils.equals(collected._id, bookListsBean._id)) {
                continue;
            }

            if (collected.chaptersCount < bookListsBean.chaptersCount) {
                collected.lastChapter = bookListsBean.lastChapter;
                collected.chaptersCount = bookListsBean.chaptersCount;
            }

            collected.updated = bookListsBean.updated;
            collected.recentUpdate = bookListsBean.recentUpdate;
            collected.type = bookListsBean.type;
            collected.defSource = bookListsBean.defSource;
            collected.defSourceName = bookListsBean.defSourceName;
            collected.setZssqBookId(bookListsBean.getZssqBookId());
            collected.setZssqBookSource(bookListsBean.getZssqBookSource());

            setCollectionList(bookListList);
            break;
        }
    }

    /**
     * Reads the "collection" entry from the collect directory's store and returns null when it is
     * absent. A stored value that is not an ArrayList of books throws ClassCastException at the
     * cast.
     */
    public List<BookListsBean> readCollectionFile() {
        ArrayList<BookListsBean> bookLists = (ArrayList<BookListsBean>) FileKeyValueStore.get(new File(AppConfig.getCollectDir())).getObject("collection");
        return bookLists == null ? null : bookLists;
    }

    /**
     * Each book adds "title updated " with a trailing space. For example, books A (t1) and B (t2)
     * give "A t1 B t2 ".
     */
    public String joinTitles(List<BookListsBean> list) {
        String str = "";
        for (BookListsBean bookList : list) {
            str += bookList.title + " " + bookList.updated + " ";
        }

        return str;
    }

    /**
     * Sorts the stored list in place and returns it without writing it back. With the
     * isByUpdateSort preference on, the newest update comes first; otherwise the most recently
     * read book comes first.
     */
    public synchronized List<BookListsBean> getSortedCollection() {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return null;
        }

        if (SharedPrefsHelper.getInstance().getBoolean("isByUpdateSort", false)) {
            Collections.sort(bookLists, new UpdatedTimeComparator());
        } else {
            Collections.sort(bookLists, new RecentReadComparator());
        }

        return bookLists;
    }

    /**
     * Returns false without changes when a book with the same _id is already collected. Otherwise
     * the book is appended to the end, the full id list is posted through postSysBooksAdd, and
     * then the list is saved.
     */
    public synchronized boolean addBook(BookListsBean mBookLists) {
        if (containsBook(mBookLists._id)) {
            return false;
        }

        List<BookListsBean> bookList = getCollectionList2();
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        bookList.add(mBookLists);

        saveBookIdsInOrder(bookList);

        setCollectionList(bookList);

        return true;
    }

    /**
     * Only the first entry with the id is removed. The break right after the removal is needed,
     * because continuing a for-each over a list changed this way can throw
     * ConcurrentModificationException.
     */
    public synchronized void removeBook(String _id) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }

        for (BookListsBean bookList : bookLists) {
            if (TextUtils.equals(bookList._id, _id)) {
                bookLists.remove(bookList);

                saveBookIds(bookLists);

                setCollectionList(bookLists);
                break;
            }
        }
    }

    /**
     * Returns false for a missing or empty list. Matching is by exact _id.
     */
    public boolean containsBook(String bookId) {
        List<BookListsBean> bookListList = getCollectionList2();
        if (bookListList == null || bookListList.isEmpty()) {
            return false;
        }

        for (BookListsBean bookLists : bookListList) {
            if (bookLists._id.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    public BookListsBean findBook(String bookId) {
        List<BookListsBean> bookListList = getCollectionList2();
        if (bookListList == null || bookListList.isEmpty()) {
            return null;
        }

        for (BookListsBean bookLists : bookListList) {
            if (bookLists._id.equals(bookId)) {
                return bookLists;
            }
        }
        return null;
    }

    /**
     * When deleteCache is set, each book's directory, cache and reading config are deleted first.
     * An IOException for one book is logged and the loop moves on to the next. removeAll then
     * drops the stored elements that equal those in list, and the remaining ids are posted before
     * saving.
     */
    public synchronized void removeBooks(List<BookListsBean> list, boolean deleteCache) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }


        if (deleteCache) {
            for (BookListsBean book : list) {
                try {
                    //清理缓存
                    FileSizeFormatter.deleteFile(FileSizeFormatter.getBookDir(book._id));
                    CacheManager.getInstance().clearBookCache(XApplication.getApplication(), book._id);
                    ReadConfig.getInstance().removeBookConfig(book._id);
                } catch (IOException e) {
                    Timber.e(e.toString());
                }
            }
        }

        bookLists.removeAll(list);

        saveBookIds(bookLists);

        setCollectionList(bookLists);
    }

    /**
     * Joins ids with commas and no trailing separator: ids a, b, c give "a,b,c", and an empty list
     * gives "". The result is posted as a sync event rather than stored here.
     */
    public void saveBookIds(List<BookListsBean> bookLists) {
        String fromString = "";
        for (int i = 0; i < bookLists.size(); i++) {
            if (i != 0) {
                fromString += ",";
            }
            fromString += bookLists.get(i)._id;
        }
        BusEvents.postSysBooks(fromString);
    }

    /**
     * Builds the same join as saveBookIds but posts it as an add event, which addBook uses.
     */
    public void saveBookIdsInOrder(List<BookListsBean> bookLists) {
        String fromString = "";
        for (int i = 0; i < bookLists.size(); i++) {
            if (i != 0) {
                fromString += ",";
            }
            fromString += bookLists.get(i)._id;
        }
        BusEvents.postSysBooksAdd(fromString);
    }

    /**
     * Same comma join over the stored list. A null list is treated as empty, so the result is "".
     */
    public String getBookIdsJoined() {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            bookLists = new ArrayList<>();
        }

        String fromString = "";
        for (int i = 0; i < bookLists.size(); i++) {
            if (i != 0) {
                fromString += ",";
            }
            fromString += bookLists.get(i)._id;
        }

        return fromString;
    }

    /**
     * Overwrites the single "addLastReadBook" entry, so only one last-read book is kept. Always
     * returns true.
     */
    public boolean saveLastReadBook(BookListsBean mBookLists) {
        FileKeyValueStore.get(new File(AppConfig.getCollectDir())).put("addLastReadBook", mBookLists);
        return true;
    }

    public BookListsBean getLastReadBook() {
        BookListsBean bookLists = (BookListsBean) FileKeyValueStore.get(new File(AppConfig.getCollectDir())).getObject("addLastReadBook");
        return bookLists == null ? null : bookLists;
    }

    /**
     * True only when a last-read book is stored, _id is non-empty and the two ids are equal.
     */
    public boolean isLastReadBook(String _id) {
        BookListsBean bookListsBean = getLastReadBook();
        if (bookListsBean != null && !TextUtils.isEmpty(_id) && bookListsBean._id.equals(_id)) {
            return true;
        }

        return false;
    }

    /**
     * Sets the source id and name on the matching book and moves it to the end of the list.
     * Removing and re-adding inside the for-each only works because the loop breaks immediately
     * afterwards.
     */
    public synchronized void updateBookSource(String bookID, BookSource source) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }

        for (BookListsBean bookList : bookLists) {
            if (!TextUtils.equals(bookList._id, bookID)) {
                continue;
            }

            bookList.setZssqBookSource(source._id);
            bookList.sourceName = source.name;

            bookLists.remove(bookList);
            bookLists.add(bookList);

            setCollectionList(bookLists);
            break;
        }
    }

    /**
     * Marks that the matching book's chapter list has been saved and persists the change. The
     * first match is the only one updated.
     */
    public synchronized void markChapterListSaved(String bookId) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }

        for (BookListsBean bookList : bookLists) {
            if (TextUtils.equals(bookList._id, bookId)) {
                bookList.isSaveChapterLst = true;
                setCollectionList(bookLists);
                break;
            }
        }
    }


    /**
     * Orders books newest update first. For parsed times 200 and 100 it returns -1, so 200 sorts
     * ahead. Equal times return 0. The explicit comparisons avoid squeezing a long difference into
     * an int.
     */
    static class UpdatedTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BookListsBean bookLists = (BookListsBean) o1;
            BookListsBean otherBookLists = (BookListsBean) o2;
            long date1 = DateUtils2.parseUpdateTime(bookLists.updated);
            long date2 = DateUtils2.parseUpdateTime(otherBookLists.updated);
            if (date1 < date2) {
                return 1;
            } else if (date1 > date2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Orders books by parsed recentReadingTime, most recent first, with the same -1/1/0 rule as
     * UpdatedTimeComparator.
     */
    static class RecentReadComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BookListsBean b1 = (BookListsBean) o1;
            BookListsBean b2 = (BookListsBean) o2;
            long bts1 = DateUtils2.parseReadingTime(b1.recentReadingTime);
            long bts2 = DateUtils2.parseReadingTime(b2.recentReadingTime);

            if (bts1 < bts2) {
                return 1;
            } else if (bts1 > bts2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Applies the same field merge as updateBook, including the larger-chapter-count rule, but
     * also moves the book to the end of the stored list.
     */
    public synchronized void replaceBook(BookListsBean bookListsBean) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }

        for (BookListsBean bookList : bookLists) {
            if (TextUtils.equals(bookList._id, bookListsBean._id)) {

                if (bookList.chaptersCount < bookListsBean.chaptersCount) {
                    bookList.lastChapter = bookListsBean.lastChapter;
                    bookList.chaptersCount = bookListsBean.chaptersCount;
                }

                bookList.updated = bookListsBean.updated;
                bookList.recentUpdate = bookListsBean.recentUpdate;
                bookList.type = bookListsBean.type;
                bookList.defSource = bookListsBean.defSource;
                bookList.defSourceName = bookListsBean.defSourceName;
                bookList.setZssqBookId(bookListsBean.getZssqBookId());
                bookList.setZssqBookSource(bookListsBean.getZssqBookSource());

                bookLists.remove(bookList);
                bookLists.add(bookList);

                setCollectionList(bookLists);
                break;
            }
        }
    }

    /**
     * Stamps the current time with millisecond precision, which RecentReadComparator later reads
     * through parseReadingTime. The book is also moved to the end of the list before saving.
     */
    public synchronized void updateRecentReading(String _id) {
        List<BookListsBean> bookLists = getCollectionList2();
        if (bookLists == null) {
            return;
        }

        for (BookListsBean bookList : bookLists) {
            if (TextUtils.equals(bookList._id, _id)) {
                bookList.recentReadingTime = DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss.SSS");

                bookLists.remove(bookList);
                bookLists.add(bookList);

                setCollectionList(bookLists);
                break;
            }
        }
    }

    /**
     * Deletes the whole collect directory, including the last-read book and the "collection"
     * entry. Any exception is only printed.
     */
    public void clearCollectionFile(){
        try {
            FileSizeFormatter.deleteFile(new File(AppConfig.getCollectDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
