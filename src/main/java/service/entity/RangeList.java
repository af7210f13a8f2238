/*
 * Ranking list answer that holds the rankings both as the envelope's data and in a separate ranges
 * field.
 */
package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The rankings one can browse.
 */
public class RangeList extends Base<List<RangeList.Range>> {
    public List<Range> ranges;

    public static class Range implements Serializable {
        public String _id;
        public String title;
        public int is_show_hot;
    }
}
