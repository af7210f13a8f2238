package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Recommendation sections, each a typed group of books and banners.
 */
public class RecommendTypeList extends Base<List<RecommendTypeList.RecommendType>> {

    public static class RecommendType implements Serializable {
        public int typeId;
        public String typeName;
        public List<HomeBookCity.BookModules> books;
        public List<HomeBookCity.Banner> banners;
    }
}
