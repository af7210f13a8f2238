/*
 * Holds one slot's position, label, weight and kind string, plus package-level flags, type, level
 * and an id list; only label, position, weight and kind have public getters.
 */
package novel.read.widget.page;

import java.util.List;

public class PageSlot {
    public final static String COVER="cover";
    public final static String AD="ad";
    public final static String SMALL_AD="smallad";
    public final static String MEDIUM_AD="mediumad";
    public final static String BOOK_COVER="bookcover";

    int position;
    String label;
    int weight;
    int type;
    List<String> ids;
    boolean loaded;
    boolean clickable;
    boolean full;
    int level;

    /**
     * Starts as COVER until package code sets another of the kind constants.
     */
    String kind=COVER;

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public int getWeight() {
        return weight;
    }

    public String getKind() {
        return kind;
    }
}
