package com.beltavel.carmaridepool.util.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports a view's size once it is known. A view that is already laid out reports at once;
 * otherwise the report comes after its next layout pass.
 */
public class ViewMetrics {

    public interface ViewMetricsCallback {
        void call(int width, int height);
    }

    /**
     * The callback runs once, on the main thread.
     */
    public static void getMetrics(final View view, final ViewMetricsCallback callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0 && !view.isLayoutRequested()) {
            callback.call(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.call(view.getWidth(), view.getHeight());
            }
        });
    }
}
