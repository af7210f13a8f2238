package service.api;

/**
 * The signed-in session of the book service.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /**
     * Forgets the signed-in user and its tokens in the running book service.
     */
    public static void clear() {
        if (BookServiceImpl.instance != null) {
            BookServiceImpl.instance.clearSession();
        }
    }
}
