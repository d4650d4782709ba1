/*
 * RecyclerView whose touch scrolling can be switched off through setEnabled. While the flag is
 * off, the view refuses new gestures and stops intercepting touches from its children; events
 * after ACTION_DOWN still go to the superclass.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableRecyclerView extends RecyclerView {
    private boolean isScrollable = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before the superclass call, so the touch overrides see the new state.
        isScrollable = enabled;
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Bypass the touch event while the view is disabled
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN while locked means the rest of that gesture is
                // not delivered to this view.
                return isScrollable ? super.onTouchEvent(ev) : isScrollable;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Disable interception of touch while the view is disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass while locked, so touches always reach the
        // children.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }
}
