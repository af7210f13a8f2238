package service.entity;

/**
 * The start screen the server last handed out, kept in the database between starts.
 */
public class StartView {
}
