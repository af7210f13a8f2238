/*
 * Represents a book as shown in lists, with two overlapping field sets: camelCase fields such as
 * title and wordcount, and snake_case fields such as book_name and word_count, each with its own
 * accessors. Equality and hashing follow _id when it is non-empty and fall back to object identity
 * otherwise, so two beans with the same non-empty _id count as one in hash-based collections.
 * buildBean copies the camelCase fields into a new BookDetail, the reverse of
 * BookDetail.buildBean, and toString prints that same camelCase set.
 */
package service.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class BookListsBean implements Serializable {
    /**
     * A fixed serialization id keeps previously serialized instances readable after compatible
     * changes to the field list, since Java would otherwise derive a new id from the class shape.
     */
    private static final long serialVersionUID = -4111483373370097956L;
    public String _id;
    /**
     * Private, unlike its neighbours; read and written only through getZssqBookId and
     * setZssqBookId, while the public source_id also has the Source accessor pair.
     */
    private String _no;
    public String source_id;
    public String title;
    public String author;
    public String cover;
    public String shortIntro;
    public String longIntro;
    public String lastChapter;
    public String updated;
    public String sourceName;
    public int latelyFollower;
    public String majorCate;
    public String minorCate;
    public String isSerial;
    public String recentReadingTime;
    public int chaptersCount;
    public int wordcount;
    public TagList.Tag cat;
    public boolean haveSave;
    public int unreadCont;
    public boolean wantDel;
    public int type;
    public String defSource;
    public String defSourceName;
    public boolean isSaveChapterLst = false;
    public int comment_count;
    public String book_id;
    public String book_name;
    public int source_type;
    public int status;
    /**
     * Declared long, unlike the int wordcount, so the snake_case count can hold values beyond the
     * int range.
     */
    public long word_count;
    public String short_intro;
    public String cat_name;
    public int cat_id;
    public String update_time;
    public boolean recentUpdate;

    public String localFilePath;

    public boolean isLocalFile = false;

    public int book_status;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getShort_intro() {
        return short_intro;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public long getWord_count() {
        return word_count;
    }

    public void setWord_count(long word_count) {
        this.word_count = word_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecentReadingTime() {
        return recentReadingTime;
    }

    public void setRecentReadingTime(String recentReadingTime) {
        this.recentReadingTime = recentReadingTime;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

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

    @Override
    public boolean equals(Object o) {
        // Id-based comparison applies only when this bean has a non-empty _id; a bean whose _id is
        // empty or null equals only itself. If this _id is "42" and the other bean's _id is null,
        // the result is false, since String.equals(null) is false.
        if (!TextUtils.isEmpty(this._id) && o instanceof BookListsBean) {
            return this._id.equals(((BookListsBean) o)._id);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals, so beans with the same non-empty _id share a hash. Reassigning _id while
        // the bean sits in a HashSet or HashMap changes its hash, so it has to be removed before
        // the change and added again after.
        if (!TextUtils.isEmpty(this._id)) {
            return this._id.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Copies only the camelCase fields; _no and source_id travel through the Zssq accessor pairs,
     * and none of the snake_case fields are read.
     */
    public BookDetail buildBean() {
        BookDetail build = new BookDetail();
        build._id = _id;
        build.setZssqBookId(getZssqBookId());
        build.setZssqBookSource(getZssqBookSource());
        build.title = title;
        build.author = author;
        build.cover = cover;
        build.lastChapter = lastChapter;
        build.updated = updated;
        build.sourceName = sourceName;
        build.majorCate = majorCate;
        build.minorCate = minorCate;
        build.isSerial = isSerial;
        build.chaptersCount = chaptersCount;
        build.type = type;
        build.defSource = defSource;
        build.defSourceName = defSourceName;
        build.cat = cat;
        build.wordcount = wordcount;
        // The detail's longIntro is filled from this bean's shortIntro, not from its longIntro.
        build.longIntro = shortIntro;
        build.chaptersCount = chaptersCount;
        build.comment_count = comment_count;

        return build;
    }

    @Override
    public String toString() {
        // Prints the camelCase fields plus _no and source_id; the snake_case fields,
        // localFilePath, isLocalFile, book_status and recentUpdate are left out, and isSerial is
        // printed without quotes although it is a String.
        return "BookListsBean{" +
                "_id='" + _id + '\'' +
                ", _no='" + _no + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", cover='" + cover + '\'' +
                ", shortIntro='" + shortIntro + '\'' +
                ", longIntro='" + longIntro + '\'' +
                ", lastChapter='" + lastChapter + '\'' +
                ", updated='" + updated + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", source_id='" + source_id + '\'' +
                ", latelyFollower=" + latelyFollower +
                ", majorCate='" + majorCate + '\'' +
                ", minorCate='" + minorCate + '\'' +
                ", isSerial=" + isSerial +
                ", recentReadingTime='" + recentReadingTime + '\'' +
                ", chaptersCount=" + chaptersCount +
                ", wordcount=" + wordcount +
                ", cat=" + cat +
                ", haveSave=" + haveSave +
                ", unreadCont=" + unreadCont +
                ", wantDel=" + wantDel +
                ", type=" + type +
                ", defSource='" + defSource + '\'' +
                ", defSourceName='" + defSourceName + '\'' +
                ", isSaveChapterLst=" + isSaveChapterLst +
                ", comment_count=" + comment_count +
                '}';
    }
}
