/*
 * Base for list-row delegates. createView inflates the layout named by getLayoutId into the parent
 * without attaching it. It keeps that row and the parent's context so subclasses can reach child
 * views and resources through findView and getContext.
 */
package novel.ui.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractItemHolder<T> implements ItemView<T> {

    private View itemView;
    private Context context;

    /**
     * Works only after createView has run; before that itemView is null and the lookup throws.
     */
    protected <V extends View> V findView(int viewId) {
        return itemView.findViewById(viewId);
    }

    @Override
    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return itemView;
    }

    @Override
    public void recycle() {
        // do nothing
    }

    protected abstract int getLayoutId();

    protected Context getContext() {
        return context;
    }

    protected View getItemView() {
        return itemView;
    }
}
