/*
 * Callback contract for a view's lifecycle: dismissed, shown, failed with a message, items loaded,
 * or views supplied.
 */
package novel.view;

import android.view.View;

import java.util.List;

public interface ViewListener {

    public void onDismiss();

    public void onShow();

    public void onFailed(String msg);

    public void onItemsLoaded(List msg);

    public void setViewList(List<? extends View> views);

    public void addView(View view);
}
