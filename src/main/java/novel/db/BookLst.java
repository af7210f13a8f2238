package novel.db;

/**
 * Cupboard row holding the bookshelf as JSON; the app keeps one row, _id 1.
 */
public class BookLst {
    public Long _id;
    public String lst;
}
