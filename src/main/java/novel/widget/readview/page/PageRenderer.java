/*
 * Draws one page onto a Canvas between top and bottom coordinates.
 */
package novel.widget.readview.page;

import android.graphics.Canvas;

public interface PageRenderer {
    void draw(Canvas canvas, int top, int bottom);
}
