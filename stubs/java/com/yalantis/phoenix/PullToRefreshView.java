// Stand-in for Phoenix's PullToRefreshView (PullToRefreshView), not the real library; see README "Stand-ins".
package com.yalantis.phoenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for Phoenix's PullToRefreshView (com.yalantis.phoenix); not the real library.
 *
 * A ViewGroup around one child (the list). Pulling the child down from its top moves it down by
 * half the finger's travel; letting go after a pull of at least REFRESH_DP starts refreshing: a
 * small turning arc shows above the child and the OnRefreshListener runs. setRefreshing(false)
 * hides the arc and puts the child back.
 */
public class PullToRefreshView extends ViewGroup {

    private static final int REFRESH_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Spinner progress;
    private final int refreshDistance;
    private final int touchSlop;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downY;
    private int offset = 0;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = Math.round(REFRESH_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new Spinner(context);
        progress.setVisibility(View.GONE);
        addView(progress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        setOffset(refreshing ? refreshDistance : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Drops the listener and stops refreshing; for onDestroy. */
    public void clear() {
        listener = null;
        setRefreshing(false);
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != progress) {
                    target = getChildAt(i);
                }
            }
        }
        return target;
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        if (getTarget() != null) {
            // Jumps the list straight to the new offset; Phoenix instead animates it back to the
            // top, or to the refreshing height, when the finger lifts or refreshing ends.
            target.setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (getTarget() != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int spinnerSize = MeasureSpec.makeMeasureSpec(refreshDistance / 2, MeasureSpec.EXACTLY);
        progress.measure(spinnerSize, spinnerSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getTarget() != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
        int left = (r - l - progress.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + (refreshDistance - progress.getMeasuredHeight()) / 2;
        progress.layout(left, top, left + progress.getMeasuredWidth(), top + progress.getMeasuredHeight());
    }

    private boolean canPull() {
        return !refreshing && getTarget() != null && !ViewCompat.canScrollVertically(target, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    setOffset(Math.max(0, Math.round((event.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledFarEnough = dragging && offset >= refreshDistance
                        && event.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging) {
                    dragging = false;
                    setOffset(0);
                }
                if (pulledFarEnough) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
        }
        return true;
    }

    /** The refreshing indicator: an arc that turns while it is shown. */
    private static class Spinner extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int angle = 0;

        Spinner(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A plain grey arc turning 12 degrees a frame stands in for Phoenix's animated
            // sun-over-city refresh drawing.
            canvas.drawArc(oval, angle, 270, false, paint);
            angle = (angle + 12) % 360;
            if (getVisibility() == View.VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
    }
}
