package novel.entity;

/**
 * Asks the reading record to offer clearing itself.
 */
public class RecordClearEvent {
}
