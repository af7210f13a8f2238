package novel.db;

/**
 * Cupboard row holding the start screen data as JSON; the app keeps one row, _id 1.
 */
public class StartData {
    public Long _id;
    public String lst;
}
