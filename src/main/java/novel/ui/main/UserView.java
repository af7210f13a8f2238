/*
 * Declares refresh2, the hook UserFragment implements to reload user data.
 */
package novel.ui.main;

public interface UserView {
    void refresh2();
}
