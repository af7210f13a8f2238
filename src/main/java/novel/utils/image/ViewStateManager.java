package novel.utils.image;

/**
 * Loads the data of the screens' widgets and tells each widget's listener how it went.
 */
public class ViewStateManager {
    private static volatile ViewStateManager instance;

    /**
     * Told how loading a widget's data went.
     */
    public interface ViewStateListener {
        void onSuccess();

        void onFailed(Throwable error);
    }

    public static ViewStateManager getInstance() {
        if (instance == null) {
            synchronized (ViewStateManager.class) {
                if (instance == null) {
                    instance = new ViewStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Has the widget load its data; a failure is told to the listener.
     */
    public void loadWidget(BaseWidget widget, ViewStateListener listener) {
        try {
            widget.loadData(listener);
        } catch (Exception e) {
            if (listener != null) listener.onFailed(e);
        }
    }
}
