/*
 * Butterknife binding for ChaptersActivity: it finds the fast scroller, the title overlay and the
 * scrollbar container by id and stores them in the activity's fields, and unbind nulls them again.
 */
package novel.ui.read;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.x.mvp.R;

public class ChaptersActivity_ViewBinding implements Unbinder {
    private ChaptersActivity target;

    @UiThread
    public ChaptersActivity_ViewBinding(ChaptersActivity target) {
        // Without an explicit root, lookups search the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChaptersActivity_ViewBinding(ChaptersActivity target, View source) {
        this.target = target;

        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroll, "field 'fastScroller'", FastScroller.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        // fastscrollView is bound as a plain View, so no class check is made for it.
        target.fastscrollView = Utils.findRequiredView(source, R.id.fastscrollView, "field 'fastscrollView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChaptersActivity target = this.target;
        // unbind may run only once; the second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fastScroller = null;
        target.text = null;
        target.fastscrollView = null;
    }
}
