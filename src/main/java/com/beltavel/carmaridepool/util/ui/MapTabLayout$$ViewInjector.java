/*
 * Binds MapTabLayout's view fields to child views by id and routes the scroll bar's touch events
 * to the layout's onTouchListener. inject looks up each required view, fails with the quoted field
 * name if one is missing, casts it to the field type and stores it. reset clears the same four
 * fields. MapTabLayout reaches this through ButterKnife.inject in onFinishInflate.
 */
package com.beltavel.carmaridepool.util.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class MapTabLayout$$ViewInjector<T extends MapTabLayout>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.map_tab_button, "field 'tabButton'");
        target.tabButton = view;
        view = (View) finder.findRequiredView(source, R.id.map_horizontal_bar, "field 'horizontalScrollView' and method 'onTouchListener'");
        // castView checks that the view has the expected type and reports the field name if it
        // does not.
        target.horizontalScrollView = (MapTabHorizontalScrollViewNoFling) finder.castView(view, R.id.map_horizontal_bar, "field 'horizontalScrollView'");
        // Every touch is forwarded. onTouchListener returns false, so the scroll view still
        // handles the event itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchListener(p0, p1);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.titles_container, "field 'titlesContainer'");
        target.titlesContainer = (LinearLayout) finder.castView(view, R.id.titles_container, "field 'titlesContainer'");
        view = (View) finder.findRequiredView(source, R.id.selected_titles_container, "field 'selectedTitlesContainer'");
        target.selectedTitlesContainer = (MaskableLinearLayout) finder.castView(view, R.id.selected_titles_container, "field 'selectedTitlesContainer'");
    }

    @Override
    public void reset(T target) {
        // After reset, the layout must not use these fields until inject runs again.
        target.tabButton = null;
        target.horizontalScrollView = null;
        target.titlesContainer = null;
        target.selectedTitlesContainer = null;
    }
}
