package service.entity;

/**
 * The category a book's detail page shows its neighbours from.
 */
public class BookDetialCategory {
}
