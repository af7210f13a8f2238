package novel.widget.readview;

/**
 * What turning a page of the older reader came to.
 */
public enum BookStatus {
    LOAD_SUCCESS,
    NO_NEXT_PAGE,
    NO_PRE_PAGE,
    NEXT_CHAPTER_LOAD_FAILURE,
    PRE_CHAPTER_LOAD_FAILURE
}
