/*
 * Models a book's details as Gson reads them and turns such a payload into a BookListsBean.
 * Top-level fields describe the book directly, while the inherited data field, typed through the
 * Base type argument as BookDetailIntern, wraps one Info record plus category and author lists of
 * the same Info shape. buildBean reads only data.info, so data and data.info must both be set
 * before it is called, or it throws NullPointerException.
 */
package service.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookDetail extends Base<BookDetail.BookDetailIntern> implements Serializable {

    public String _id;
    /**
     * Kept private and reached only through the getZssqBookId and setZssqBookId pair below;
     * source_id is likewise reached only through the Source pair.
     */
    private String _no;
    private String source_id;
    public String title;
    public String author;
    public String cover;
    public String lastChapter;
    public String updated;
    public String sourceName;
    public String longIntro;
    public String majorCate;
    public String minorCate;
    public String isSerial;
    public int chaptersCount;
    public TagList.Tag cat;
    public int wordcount;
    public List<String> categories;
    @Expose
    @SerializedName("sourceType")
    public int type;
    @Expose
    @SerializedName("sourceUrl")
    public String defSource;
    public String defSourceName;
    public int comment_count;
    public List<String> tags;
    public int book_status;
    public int book_friend;
    public int serializeWordCount;

    public String getZssqBookId() {
        return _no;
    }

    public String getZssqBookSource() {
        return source_id;
    }

    public void setZssqBookId(String zssqBookId) {
        this._no = zssqBookId;
    }

    public void setZssqBookSource(String zssqBookSource) {
        this.source_id = zssqBookSource;
    }

    public class Info {
        public int book_id;
        public String book_name;
        public int source_type;
        public String author;
        public String cover;
        public int status;
        public int word_count;
        public String short_intro;
        public int chapter_id;
        public String chapter_name;
        public String book_tags;
        public int book_status;
        public int chapter_count;
        public int cat_id;
        public String cat_name;
    }

    public static class BookDetailIntern {
        public Info info;
        public List<Info> category;
        public List<Info> author;
    }

    public BookListsBean buildBean() {
        BookListsBean build = new BookListsBean();
        // Appending an empty string turns the int id into text, e.g. 1024 becomes "1024".
        build._id = data.info.book_id + "";
        build.setZssqBookId(getZssqBookId());
        build.setZssqBookSource(getZssqBookSource());
        build.title = data.info.book_name;
        build.author = data.info.author;
        build.cover = data.info.cover;
        // The one source_type value feeds source_type, type and, as text, sourceName, so all three
        // agree in the result; status likewise becomes the text of isSerial.
        build.source_type = data.info.source_type;
        build.sourceName = data.info.source_type + "";
        build.isSerial = data.info.status + "";
        build.type = data.info.source_type;
        build.wordcount = data.info.word_count;
        build.longIntro = data.info.short_intro;
        build.shortIntro = data.info.short_intro;
        build.chaptersCount = data.info.chapter_count;
        build.book_status = data.info.book_status;
        return build;
    }
}
