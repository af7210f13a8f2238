/*
 * Wraps one AlertDialog built in the constructor. Source names are copied into an array in list
 * order, so the tapped item's index picks the matching BookSource, which is passed to the
 * listener.
 */
package novel.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import service.entity.BookSource;

/**
 * Lets the reader pick which source a book's chapters are read from.
 */
public class BookSourceDialog {

    public interface OnSourceSelectedListener {
        void onSourceSelected(BookSource source);
    }

    private final AlertDialog dialog;

    public BookSourceDialog(Context context, List<BookSource> sources, OnSourceSelectedListener listener) {
        // An empty sources list gives a dialog with no items.
        String[] names = new String[sources.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sources.get(i).name;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("换源")
                .setItems(names, (d, which) -> {
                    // A null listener is allowed; the tap then only closes the list dialog.
                    if (listener != null) listener.onSourceSelected(sources.get(which));
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
