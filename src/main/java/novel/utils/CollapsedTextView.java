package novel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows its first few lines and opens to its full length on a tap; a second tap folds
 * it again.
 */
public class CollapsedTextView extends AppCompatTextView implements View.OnClickListener {
    public static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public CollapsedTextView(Context context) {
        super(context);
        init();
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
