package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of MapTabLayout. It never flings, so a released strip stays where the tab
 * selection scrolls it, and it reports every scroll change to its listener.
 */
public class MapTabHorizontalScrollViewNoFling extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public MapTabHorizontalScrollViewNoFling(Context context) {
        super(context);
    }

    public MapTabHorizontalScrollViewNoFling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTabHorizontalScrollViewNoFling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void fling(int velocityX) {
        // No fling: the strip only moves with the finger or to a selected tab.
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MapTabHorizontalScrollViewNoFling scrollView, int x, int y, int oldx, int oldy);
    }
}
