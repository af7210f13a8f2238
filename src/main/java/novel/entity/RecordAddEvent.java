package novel.entity;

/**
 * Posted when the reader comes back to the front, so the reading record is loaded again. Has no
 * fields or methods, so instances carry no data.
 */
public class RecordAddEvent {
}
