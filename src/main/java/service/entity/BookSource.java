package service.entity;

/**
 * A source a book's chapters can be read from.
 */
public class BookSource {
    public String _id;
    public String name;
}
