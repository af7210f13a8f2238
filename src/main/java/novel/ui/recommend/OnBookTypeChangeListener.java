/*
 * Callback that reports a book type change with its title, type and name.
 */
package novel.ui.recommend;

public interface OnBookTypeChangeListener {
    void onBookTypeChanged(String title, String type, String name);
}
