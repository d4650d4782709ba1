/*
 * A segmented tab bar in which a highlight button slides under a fixed row of titles. The button
 * sits inside a horizontal scroll view, and each tab is reached by scrolling that view to a
 * computed offset. Every scroll change clips a second, orange copy of the titles to the button's
 * rounded outline, so only the title under the button looks selected. Callers add tabs and then
 * call render, which measures the scroll view once, sizes the button and builds the title views.
 * Taps become positions, and the listener hears about changes after a short delay.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

import java.util.ArrayList;
import java.util.List;

public class MapTabLayout extends RelativeLayout {

    /**
     * These four fields are filled by the view injector in onFinishInflate and are null until
     * then.
     */
    View tabButton;
    MapTabHorizontalScrollViewNoFling horizontalScrollView;
    LinearLayout titlesContainer;
    MaskableLinearLayout selectedTitlesContainer;

    private List<MapTab> tabsList = new ArrayList<>();
    private List<AppCompatTextView> titlesTextViewList = new ArrayList<>();
    private TabChangeListener listener;

    /**
     * Zero means the scroll view has not been measured yet, and calculateHorizontalScrollViewWidth
     * uses it as that marker.
     */
    private int scrollBarWidth = 0;
    private int tabButtonMargin = 0;
    private int tabButtonWidth = 0;
    private int tabRadius = 0;
    private int tabStroke = 0;

    private int currentPosition = 0;
    /**
     * Stays false until the first render finishes, so a selection made while building is not
     * reported to the listener.
     */
    private boolean tabsReady = false;

    public MapTabLayout(Context context) {
        super(context);
    }

    public MapTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        horizontalScrollView.setScrollViewListener(new MapTabHorizontalScrollViewNoFling.ScrollViewListener() {
            @Override
            public void onScrollChanged(MapTabHorizontalScrollViewNoFling scrollView, final int x, int y, int oldx, int oldy) {

                int[] buttonPos = new int[2];
                tabButton.getLocationInWindow(buttonPos);
                int[] selectedTitlesPos = new int[2];
                selectedTitlesContainer.getLocationInWindow(selectedTitlesPos);

                // The button's left edge is taken in the coordinates of the selected-title
                // container, which is where the mask path is drawn.
                int buttonX = buttonPos[0] - selectedTitlesPos[0];

                // Only the titles under the tab button are shown in the selected color
                Path path = new Path();
                // The rectangle is inset by the stroke width and rounded by tabRadius, so it
                // follows the button's outline as the scroll moves.
                path.addRoundRect(new RectF(buttonX + tabStroke / 2,
                        tabStroke / 2,
                                buttonX + tabButtonWidth - tabStroke,
                                getHeight() - tabStroke),
                        tabRadius, tabRadius, Path.Direction.CW);
                selectedTitlesContainer.setMask(path);
                // The redraw is required because the mask takes effect only in dispatchDraw.
                selectedTitlesContainer.invalidate();
            }
        });
    }

    public void render() {
        calculateHorizontalScrollViewWidth();
    }

    private void calculateHorizontalScrollViewWidth() {
        // The view is measured only once; later renders, for example after more tabs are added,
        // reuse the cached width.
        if (scrollBarWidth != 0) {
            updateButtonWidth();
            return;
        }
        ViewMetrics.getMetrics(horizontalScrollView, new ViewMetrics.ViewMetricsCallback() {
            @Override
            public void call(int width, int height) {
                scrollBarWidth = width;
                updateButtonWidth();
            }
        });
    }

    public static class MapTab {
        private String tabTitle;

        public String getTabTitle() {
            return tabTitle;
        }

        public MapTab(String tabTitle) {
            this.tabTitle = tabTitle;
        }
    }

    public MapTabLayout addTab(MapTab tab) {
        tabsList.add(tab);
        return this;
    }

    public MapTab newTab(String tabTitle) {
        return new MapTab(tabTitle);
    }

    private void updateButtonWidth() {
        // At least one tab is required because the width is divided by the tab count. A 300 px bar
        // with 3 tabs gives a 100 px button and 200 px margins on each side.
        tabButtonWidth = scrollBarWidth / tabsList.size();
        // With margins on both sides, the scrollable content is 2*300-100 = 500 px wide, so the
        // 300 px viewport can place the button in any of the three slots.
        tabButtonMargin = scrollBarWidth - tabButtonWidth;

        tabRadius = getContext().getResources().getDimensionPixelSize(R.dimen.tabs_radius);
        tabStroke = getContext().getResources().getDimensionPixelSize(R.dimen.tabs_stroke);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabButtonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(tabButtonMargin, 0, tabButtonMargin, 0);
        tabButton.setLayoutParams(layoutParams);

        updateTitlesContainer();

        tabsReady = true;
    }

    private void updateTitlesContainer() {
        titlesContainer.removeAllViews();
        selectedTitlesContainer.removeAllViews();
        titlesTextViewList.clear();

        for (MapTab tab : tabsList) {
            final AppCompatTextView tabTitleTextView = new AppCompatTextView(getContext());
            titlesTextViewList.add(tabTitleTextView);

            tabTitleTextView.setText(tab.getTabTitle());
            // Zero width with weight 1/n splits the container equally, matching the button width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f / tabsList.size();

            tabTitleTextView.setLayoutParams(layoutParams);
            tabTitleTextView.setTextAppearance(getContext(), R.style.BodyText_Regular);
            tabTitleTextView.setGravity(Gravity.CENTER);

            titlesContainer.addView(tabTitleTextView);

            AppCompatTextView selectedTabTitleTextView = new AppCompatTextView(getContext());

            selectedTabTitleTextView.setText(tab.getTabTitle());
            // The same layout params serve both copies, so each orange title lines up over its
            // plain twin.
            selectedTabTitleTextView.setLayoutParams(layoutParams);
            selectedTabTitleTextView.setTextAppearance(getContext(), R.style.BodyText_Regular);
            selectedTabTitleTextView.setGravity(Gravity.CENTER);
            selectedTabTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.carma_orange));

            selectedTitlesContainer.addView(selectedTabTitleTextView);
        }
        // The current position is re-applied without animation; since it is unchanged, the
        // listener is not notified.
        selectPosition(currentPosition, false);
    }

    public boolean onTouchListener(View view, MotionEvent event) {
        // The touch x is divided by the button width: x=250 with 100 px buttons is tab 2, and any
        // result past the last tab is clamped to it.
        int position = calculatePosition(event.getX());

        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectPosition(position);
        }
        // Returning false leaves the event to the scroll view, so dragging still works.
        return false;
    }

    private int calculatePosition(float x) {
        int position = (int) (x / tabButtonWidth);
        if (position >= tabsList.size()) {
            position = tabsList.size() - 1;
        }
        return position;
    }

    public void selectPosition(int position) {
        selectPosition(position, true);
    }

    private void selectPosition(final int position, boolean animateScroll) {
        boolean changed = position != currentPosition;

        currentPosition = position;
        scrollToPosition(position, animateScroll);

        // The listener gets the new position 200 ms later, and only for real changes after the
        // first render.
        if (changed && tabsReady && listener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTabChange(position);
                }
            }, 200);
        }
    }

    private void scrollToPosition(final int position, final boolean animateScroll) {
        // Each step scrolls one button width to the left, which moves the button one slot to the
        // right. With 100 px buttons and 200 px margins, positions 0, 1 and 2 scroll to 200, 100
        // and 0.
        final int scrollX = tabButtonMargin - (tabButtonWidth * position);

        // The scroll is posted so it runs on a later pass of the UI thread, after the work already
        // queued, such as the layout requested by updateButtonWidth.
        post(new Runnable() {
            @Override
            public void run() {
                if (animateScroll) {
                    horizontalScrollView.smoothScrollTo(scrollX, 0);
                } else {
                    horizontalScrollView.scrollTo(scrollX, 0);
                }
            }
        });
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public interface TabChangeListener {
        void onTabChange(int position);
    }
}
