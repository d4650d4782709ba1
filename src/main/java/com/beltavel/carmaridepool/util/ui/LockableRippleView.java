/*
 * RippleView from the andexert library whose touch handling can be switched off through
 * setEnabled. While the flag is off, the view refuses new gestures and never intercepts its
 * children's touches; later events of a gesture still reach the superclass.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andexert.library.RippleView;

public class LockableRippleView extends RippleView {
    private boolean isEnabled = true;

    public LockableRippleView(Context context) {
        super(context);
    }

    public LockableRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before the superclass call, so the touch overrides see the new state.
        isEnabled = enabled;
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Bypass the touch event while the view is disabled
            case MotionEvent.ACTION_DOWN:
                // While disabled, returning false on ACTION_DOWN keeps the rest of the gesture,
                // and so the ripple, away from this view.
                return isEnabled ? super.onTouchEvent(ev) : isEnabled;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Disable interception of touch while the view is disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass while disabled, leaving every touch to the
        // children.
        return isEnabled && super.onInterceptTouchEvent(ev);
    }
}
