package novel.data;

/**
 * Asks for the bookshelf to be synchronised with the server.
 */
public class SyncEvent {
}
