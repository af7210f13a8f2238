package novel.entity;

/**
 * Asks for a book to be fetched: its id and where the request comes from.
 */
public class BookRequestEvent {
    public String id;
    public String source;

    public BookRequestEvent(String id, String source) {
        this.id = id;
        this.source = source;
    }
}
