/*
 * Base for the layers of a scrolling ruler, holding colours, the tick spacing in pixels (interval)
 * and the scroll offset. Subclasses create their paints in onInit and draw onto a Canvas, using
 * computeOffsets to line their first tick up with the current offset.
 */
package com.x.mvp.widget.ruler;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class BaseRuler {
    protected int lineColor = Color.BLUE;
    protected int textColor = Color.BLACK;
    protected int interval;
    protected int extent;
    protected int offset;

    public BaseRuler(int lineColor, int textColor, int interval, int extent, int offset){
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.interval = interval;
        this.extent = extent;
        this.offset = offset;
        // Runs inside the constructor, before any subclass field initializers, so a field an
        // override sets here must have no initializer of its own, or that initializer overwrites
        // it.
        onInit();
    }

    void onInit() {
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    abstract public void draw(Canvas canvas);

    // [0]: pixel position of the first tick, [1]: index of the first tick within a group of ten
    protected int[] computeOffsets(int canvasWidth) {
        int[] startOffset = new int[2];
        int ext = extent;
        // With interval 20 and offset 45, the remainder is 5 and the quotient 2, so the first tick
        // sits at 15 px with index 3. With offset 40, it sits at 0 px with index 2.
        startOffset[0] = offset % interval;
        startOffset[1] = offset / interval;
        if (startOffset[0] != 0) {
            startOffset[0] = interval - startOffset[0];
            startOffset[1] = (startOffset[1]%10) + 1;
        } else {
            startOffset[1] = (startOffset[1]%10) ;
        }
        return startOffset;
    }
}
