/*
 * The second intro slide, where three calendar dots grow to full size one after another as the
 * page scrolls into place. setup binds the views, records a page hit and collapses every dot to
 * zero scale. onPageScrolled reacts only to offsets of zero or below, that is, entering or
 * centred, and scales each dot against its own threshold.
 */
package com.beltavel.carmaridepool.intro;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;

public class ScheduleIntroPage extends IntroPage {

    ImageView dot1;

    ImageView dot2;

    ImageView dot3;

    public ScheduleIntroPage(Context context) {
        super(context);
    }

    public ScheduleIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity) {
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.INTRO_2);
        resetScreen();
    }

    private void resetScreen() {
        dot1.setScaleX(0);
        dot1.setScaleY(0);
        dot2.setScaleX(0);
        dot2.setScaleY(0);
        dot3.setScaleX(0);
        dot3.setScaleY(0);
    }

    @Override
    public void onPageScrolled(float positionOffset) {
        // Positive offsets, while the page leaves, leave the dots exactly as they are.
        if (positionOffset <= 0) {
            positionOffset = Math.abs(positionOffset);

            // Past 0.8 all dots collapse, so the next entry starts from nothing. Between 0.7 and
            // 0.8 no dot is updated.
            if (positionOffset > 0.8) {
                resetScreen();
            }

            if (positionOffset <= 0.7) {
                // At distance 0.4, dot1 gets (0.7 - 0.4) / 0.7 ≈ 0.43 and dot2 gets 0.2, while
                // dot3 keeps its last scale. Each dot reaches 1 at distance 0.
                animateDot(dot1, (float) ((0.7 - positionOffset) / 0.7));
            }

            if (positionOffset <= 0.5) {
                animateDot(dot2, (float) ((0.5 - positionOffset) / 0.5));
            }

            if (positionOffset <= 0.3) {
                animateDot(dot3, (float) ((0.3 - positionOffset) / 0.3));
            }
        }
    }

    /**
     * The second parameter is used directly as the scale for both axes.
     */
    private void animateDot(View dot, float positionOffset) {
        dot.setScaleX(positionOffset);
        dot.setScaleY(positionOffset);
    }

}
