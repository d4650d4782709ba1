/*
 * The first intro slide, whose two wheels spin as the pager moves. setup binds the wheel views and
 * records a page hit, and onPageScrolled then rotates both wheels by the same angle. setup must
 * run before the first scroll callback, because the wheel fields stay null until it does.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;

public class CarIntroPage extends IntroPage {

    ImageView frontWheel;

    ImageView backWheel;

    public CarIntroPage(Context context) {
        super(context);
    }

    public CarIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.INTRO_1);
    }

    @Override
    public void onPageScrolled(float positionOffset) {
        // One page of offset is one full turn. For example, 0.5 gives -180 degrees, and the
        // entering value -0.5 gives +180 degrees.
        frontWheel.setRotation(-360f * positionOffset);
        backWheel.setRotation(-360f * positionOffset);
    }
}
