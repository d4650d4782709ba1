/*
 * A LinearLayout that can restrict the drawing of its children to a path set through setMask. A
 * new mask applies from the next draw, so callers invalidate after changing it.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaskableLinearLayout extends LinearLayout {

    /**
     * Null means the children draw without clipping.
     */
    private Path path = null;

    public MaskableLinearLayout(Context context) {
        super(context);
    }

    public MaskableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMask(Path path) {
        this.path = path;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (path != null) {
            // Clipping before super.dispatchDraw limits only the children, and the path is in this
            // view's coordinates.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
