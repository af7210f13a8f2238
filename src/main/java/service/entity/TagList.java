package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The categories (tags) of books; a tag may hold sub-tags (subclass).
 */
public class TagList extends Base<List<TagList.Tag>> {

    public static class Tag implements Serializable {
        public String cat_id;
        public String cat_name;
        public String cat_type;
        public String cat_icon;
        public List<Tag> subclass;
    }
}
