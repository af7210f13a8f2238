/*
 * Serializable storage copy of a book entry. The constructor copies a BookListsBean's fields in,
 * buildBookBean rebuilds a BookListsBean from them, and buildBean rebuilds a BookDetail. The
 * book's second id and source live in the private _no and source_id. They move only through the
 * ZssqBook setters and getters, so conversions must use those accessors rather than fields.
 */
package novel.db;

import com.x.mvp.utils.ValueOfUtils;

import java.io.Serializable;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.TagList;

public class BookListsBeanDb implements Serializable {

    private String _no;
    private String source_id;
    public void setZssqBookId(String zssqBookId) {

        this._no = zssqBookId;
    }

    public void setZssqBookSource(String zssqBookSource) {

        this.source_id = zssqBookSource;
    }

    public String getZssqBookId() {

        return _no;
    }
    public String getZssqBookSource() {

        return source_id;
    }

    /**
     * _id is a numeric key derived from the string id, and id keeps the string itself; both
     * rebuild methods set the new object's _id from id, not from this field.
     */
    public Long _id;
    public String id;
    public String title;
    public String author;
    public String cover;
    public String shortIntro;
    public String lastChapter;
    public String updated;

    public String sourceName;
    public String majorCate;
    public String minorCate;
    public String isSerial;
    public int chaptersCount;
    public int type;
    public String defSource;
    public String defSourceName;
    public TagList.Tag cat;
    public int wordcount;
    public String longIntro;

    public int latelyFollower;

    /**
     * Defaults to false. The constructor copies it from the source bean and buildBookBean copies
     * it back, but buildBean does not.
     */
    public boolean isSaveChapterLst=false;
    /**
     * 最近阅读的时间
     */
    public String recentReadingTime;

    public BookListsBeanDb(BookListsBean book){

        // The string _id is turned into an int by ValueOfUtils.intValueOf and widened to long; the
        // raw string is kept next in id for the reverse conversion.
        this._id= (long) ValueOfUtils.intValueOf(book._id);
        this.id=book._id;
        setZssqBookId(book.getZssqBookId());
        setZssqBookSource(book.getZssqBookSource());
        this.title=book.title;
        this.author=book.author;
        this.cover=book.cover;
        this.lastChapter=book.lastChapter;
        this.updated=book.updated;
        this.sourceName=book.sourceName;
        this.majorCate=book.majorCate;
        this.minorCate=book.minorCate;
        this.isSerial=book.isSerial;
        this.chaptersCount = book.chaptersCount;
        this.type=book.type;
        this.defSource=book.defSource;
        this.defSourceName=book.defSourceName;
        this.cat=book.cat;
        this.wordcount=book.wordcount;
        this.longIntro=book.shortIntro;
        this.shortIntro=book.shortIntro;
        this.chaptersCount=book.chaptersCount;
        this.latelyFollower=book.latelyFollower;
        this.isSaveChapterLst=book.isSaveChapterLst;
        this. recentReadingTime=book.recentReadingTime;
    }
    public BookListsBean buildBookBean() {
        BookListsBean book=new BookListsBean();

        // The outgoing _id is the string id stored by the constructor, so a bean converted in and
        // back out keeps its original id text.
        book._id=  id;
        book.setZssqBookId(getZssqBookId());
        book.setZssqBookSource(getZssqBookSource());
        book.title=this.title;
        book.author=this.author;
        book.cover=this.cover;
        book.lastChapter=this.lastChapter;
        book.updated=this.updated;
        book.sourceName=this.sourceName;
        book.majorCate=this.majorCate;
        book.minorCate=this.minorCate;
        book.isSerial=this.isSerial;
        book.chaptersCount = this.chaptersCount;
        book.type=this.type;
        book.defSource=this.defSource;
        book.defSourceName=this.defSourceName;
        book.cat=this.cat;
        book.wordcount=this.wordcount;
        book.longIntro=this.shortIntro;
        book.chaptersCount=this.chaptersCount;
        book.latelyFollower=this.latelyFollower;

        book.isSaveChapterLst=this.isSaveChapterLst;
        book. recentReadingTime=this. recentReadingTime;
        return book;
    }
    /**
     * Unlike buildBookBean, this builds a BookDetail and stops after chaptersCount. A bean
     * converted this way loses latelyFollower, isSaveChapterLst and recentReadingTime.
     */
    public BookDetail buildBean() {
        BookDetail book=new BookDetail();

        book._id=  id;
        book.setZssqBookId(getZssqBookId());
        book.setZssqBookSource(getZssqBookSource());
        book.title=this.title;
        book.author=this.author;
        book.cover=this.cover;
        book.lastChapter=this.lastChapter;
        book.updated=this.updated;
        book.sourceName=this.sourceName;
        book.majorCate=this.majorCate;
        book.minorCate=this.minorCate;
        book.isSerial=this.isSerial;
        book.chaptersCount = this.chaptersCount;
        book.type=this.type;
        book.defSource=this.defSource;
        book.defSourceName=this.defSourceName;
        book.cat=this.cat;
        book.wordcount=this.wordcount;
        book.longIntro=this.shortIntro;
        book.chaptersCount=this.chaptersCount;
        return book;
    }
}
