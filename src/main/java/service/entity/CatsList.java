package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The categories of one kind, with their book counts.
 */
public class CatsList extends Base<List<CatsList.Cat>> {

    public static class Cat implements Serializable {
        public String _id;
        public String name;
        public int bookCount;
    }
}
