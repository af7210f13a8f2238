package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Recommendation sections, each a typed group of books and banners.
 */
public class RecommendTypeList extends Base<List<RecommendTypeList.RecommendType>> {

    public static class RecommendType implements Serializable {
        public String typeId;
        public String typeName;
        public List<BookListsBean> books;
        public List<Banner> banners;
    }

    public static class Banner implements Serializable {
        /** "1" opens the book book_id, "2" the web page link_url. */
        public String type;
        public String book_id;
        public String link_url;
        public String image_url;
        /** Share text of the page; null when the page is not shared. */
        public String activity_list;
        /** 1 when the page may be shared. */
        public int is_share;
    }
}
