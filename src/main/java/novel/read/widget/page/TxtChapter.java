/*
 * Holds one chapter's id, link, title and long start and end points, plus a public index; toString
 * shows only title, start and end.
 */
package novel.read.widget.page;

/*
    章节实体类
* */
public class TxtChapter {
    String chapterId;
    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //链接
    String url;
    //章节名
    String title;
    //章节起始点
    long start;
    //章节终止点
    long end;
    /**
     * Has no setter and is written directly: ChapterPageFactory sets it to the chapter's list
     * position when a preload range covers the chapter, and before that it stays 0.
     */
    public int index;

    public int getIndex() {
        return index;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "TxtChapter{" +
                "title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
