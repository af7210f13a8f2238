package novel.read.model.bean;

import java.util.List;

import service.entity.ChapterList;

/**
 * The book the reader has open: its id, title and author, whether it is a local file (and where)
 * or has updates, and its chapters once known (null before).
 */
public class CollBookBean {
    private String id;
    private String title;
    private String author;
    private boolean isLocal;
    private String localPath;
    private boolean isUpdate;
    private List<ChapterList.BookChapter> bookChapters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public List<ChapterList.BookChapter> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<ChapterList.BookChapter> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
