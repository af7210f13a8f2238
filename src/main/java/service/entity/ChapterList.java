package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The chapters of one book (_id is the book's id), in reading order.
 */
public class ChapterList implements Serializable {
    public String _id;
    public List<BookChapter> chapters;
    /** 1 when the book is free for a limited time; the reader then shows no ads. */
    public int is_time_limit;

    public static class BookChapter implements Serializable {
        public String _id;
        public String title;
        /** Where the chapter's text is fetched from. */
        public String link;
    }
}
