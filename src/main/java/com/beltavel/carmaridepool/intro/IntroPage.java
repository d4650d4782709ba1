/*
 * Base class for every intro slide. Its constructors ask IOCProvider to inject members, so
 * analytics is set by the time a subclass's setup runs.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.analytics.Analytics;

import javax.inject.Inject;

/**
 * Base class of pages used in the intro sliding view
 */
public class IntroPage extends RelativeLayout {

    @Inject
    Analytics analytics;

    public IntroPage(Context context) {
        super(context);
        IOCProvider.getInstance().inject(this);
    }

    public IntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        IOCProvider.getInstance().inject(this);
    }

    /**
     * Does nothing by default. The adapter calls it with values from -1 to 1, and subclasses
     * override it to animate.
     */
    public void onPageScrolled(float positionOffset) {}
}
