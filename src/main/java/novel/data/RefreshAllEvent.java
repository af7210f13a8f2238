package novel.data;

/**
 * Asks every novel screen to load its data again.
 */
public class RefreshAllEvent {
}
