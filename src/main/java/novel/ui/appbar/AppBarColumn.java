package novel.ui.appbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;

/**
 * The frame of a novel screen laid out in code: a column with a close-type app bar on top. The
 * screen adds its views below the bar and sets the column as its content.
 */
public final class AppBarColumn {
    private AppBarColumn() {
    }

    /** The column, its bar titled so; the bar's back button closes the screen. */
    public static LinearLayout create(FragmentActivity screen, String title) {
        return create(screen, new AppBarFragment()
                .setBackClickListener(v -> screen.finish())
                .setBackIcon(R.drawable.ic_back_black), title);
    }

    /** The column with this app bar, titled so. */
    public static LinearLayout create(FragmentActivity screen, AppBarFragment appBar, String title) {
        LinearLayout root = new LinearLayout(screen);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(screen);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appBar.setArguments(AppBarFragment.buildArguments(AppBarFragment.TYPE_CLOSE, title));
        screen.getSupportFragmentManager().beginTransaction().replace(container.getId(), appBar).commit();
        return root;
    }
}
