/*
 * Describes one chapter download job: which book, which chapters to fetch with start and end
 * bounds, and mutable flags for its state and progress. Each constructor fills the book identity
 * from a BookListsBean, from a BookDetail converted by buildBean, or from plain strings, and sets
 * bookListsBean. Only the no-argument constructor leaves it null.
 */
package novel.entity;

import java.io.Serializable;
import java.util.List;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.ChapterList;

public class DownloadQueue implements Serializable {
    public String bookId;
    public String zssqId;
    public String zssqSource;
    public String title;
    public List<ChapterList.BookChapter> list;
    public List<ChapterList.BookChapter> alllist;
    public int start;
    public int end;
    public BookListsBean bookListsBean;
    public boolean isStartDownload = false;
    public boolean isDownCache = false;

    public boolean isCancel=false;
    public DownloadQueue() {
    }
    public DownloadQueue(BookListsBean book, List<ChapterList.BookChapter> list, int start, int end) {
        this.bookListsBean = book;
        this.bookId = book._id;
        this.zssqId = book.getZssqBookId();
        this.list = list;
        this.start = start;
        this.end = end;
        this.title=book.title;
        this.zssqSource=book.getZssqBookSource();
    }
    public DownloadQueue(BookDetail book, List<ChapterList.BookChapter> list, int start, int end) {
        this.bookListsBean = book.buildBean();
        this.bookId = this.bookListsBean._id;
        this.zssqId = this.bookListsBean.getZssqBookId();
        this.list = list;
        this.start = start;
        this.end = end;

        this.title=this.bookListsBean.title;
        this.zssqSource=bookListsBean.getZssqBookSource();
    }
    /**
     * The only constructor that sets alllist, which getChapterIndex needs in order to map
     * positions.
     */
    public DownloadQueue(BookListsBean book, List<ChapterList.BookChapter> alllist, List<ChapterList.BookChapter> list, int start, int end) {
        this.bookListsBean = book;
        this.bookId = book._id;
        this.zssqId = book.getZssqBookId();
        this.alllist = alllist;
        this.list = list;
        this.start = start;
        this.end = end;

        this.title=book.title;
        this.zssqSource=book.getZssqBookSource();
    }

    /**
     * Builds a minimal BookListsBean holding just the ids, source and title, so code reading
     * bookListsBean still finds the book identity.
     */
    public DownloadQueue(String bookName, String bookId, String zssqBookId,  String zssqBookSource, List<ChapterList.BookChapter> list, int start, int end) {

        this.bookId = bookId;
        this.zssqId = zssqBookId;
        this.list = list;;
        this.start = start;
        this.end = end;

        this.title=bookName;
        this.zssqSource=zssqBookSource;

        bookListsBean=new BookListsBean();
        bookListsBean._id=bookId;
        bookListsBean.setZssqBookId(zssqBookId);
        bookListsBean.setZssqBookSource(zssqBookSource);
        bookListsBean.title=bookName;

    }


    /**
     * Maps a 1-based position i in list to its 1-based position in alllist, matched with indexOf
     * and so by BookChapter's equals. For example, with list [c5, c6], alllist [c1..c6] and i = 2,
     * list.get(1) is c6 at index 5, giving 6. When either list is null or i exceeds list.size(), i
     * is returned unchanged. A chapter absent from alllist yields 0, and i must be at least 1 for
     * the lookup.
     */
    public int getChapterIndex(int i) {
        int ci=i;
        if (alllist == null||this.list==null) {
            return ci;
        } else {
            if(i <= this.list.size()) {
                ChapterList.BookChapter ch = this.list.get(i - 1);
                int index = alllist.indexOf(ch);
                ci = index + 1;
            }
        }
        return ci;
    }

    /**
     * Values for stoping, which starts at WAITING.
     */
    public static final int WAITING = -1;
    public static final int RUN = 0;
    public static final int STOPING = 1;
    public static final int STOPED = 2;
    public boolean EVENT_CANCEL=false;
    public boolean EVENT_CANCEL_VALUE=false;
    public int stoping=WAITING;//是否暂时 0 正常 1暂停
    public boolean isFinish=false;
    public int pregress=0;
}
