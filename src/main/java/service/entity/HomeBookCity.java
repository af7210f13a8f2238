package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of the book city home page: the banners, and the book modules "recommend" (editor's
 * picks), "love" (favourites of the chosen sex) and "look" (what others are reading).
 */
public class HomeBookCity implements Serializable {
    public List<Banner> banner;
    public List<BookModules> recommend;
    public List<BookModules> love;
    public List<BookModules> look;

    public static class Banner implements Serializable {
        public String banner_id;
        public String name;
        public String image_url;
        /** What a tap opens: 1 a web page, 2 a book's details, 3 a category. */
        public int type;
        /** The web address, book id or category id the tap opens. */
        public String jump;
    }

    public static class BookModules implements Serializable {
        public String book_id;
        public String book_name;
        public String author;
        public String cover;
        public String short_intro;
        public String cat_name;
        public int cat_id;
        public int status;
        public int word_count;
    }
}
