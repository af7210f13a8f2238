package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The chapters of one book (_id is the book's id), in reading order.
 */
public class ChapterList implements Serializable {
    public String _id;
    public List<BookChapter> chapters;

    public static class BookChapter implements Serializable {
        public String _id;
        public String title;
        /** Where the chapter's text is fetched from. */
        public String link;
    }
}
