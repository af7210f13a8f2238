package service.entity;

/**
 * A recommended book of a list page.
 */
public class BookRecommentBean {
}
