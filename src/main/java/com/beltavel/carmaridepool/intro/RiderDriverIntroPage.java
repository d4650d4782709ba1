/*
 * The third intro slide, where a seat and a steering wheel slide in from opposite sides, fade out,
 * and the wheel turns. setup binds the views, records a page hit and keeps the activity for the
 * size conversions. The first scroll after the title has been laid out computes the resting tops,
 * and shrinks both images when the space above the title is short.
 */
package com.beltavel.carmaridepool.intro;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.UI;

public class RiderDriverIntroPage extends IntroPage {

    ImageView seat;

    ImageView steeringWheel;

    TextView title;

    /**
     * A value of 0 means the layout maths has not run yet. The block below fills these tops once.
     */
    private int seatTop = 0;
    private int steeringWheelTop = 0;
    private Activity activity;

    public RiderDriverIntroPage(Context context) {
        super(context);
    }

    public RiderDriverIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity) {
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.INTRO_3);

        this.activity = activity;
    }


    @Override
    public void onPageScrolled(float positionOffset) {

        // The title's top is 0 before layout, so the computation waits until the title has been
        // placed.
        if (seatTop == 0 && title.getTop() != 0) {
            int titleTop = title.getTop() + UI.DPToPixel(activity, 80);
            // Worked example with converted sizes: titleTop 300 minus 228 gives 72, which is
            // raised to the 112 minimum. Then 112 + 180 + 24 = 316 exceeds 300, so the seat
            // shrinks to 300 - 24 - 112 = 164 and the ratio is about 0.91.
            seatTop = titleTop - UI.DPToPixel(activity, 228);
            int seatTopMin = UI.DPToPixel(activity, 112);
            if (seatTop < seatTopMin) {
                seatTop = seatTopMin;
            }

            int seatHeight = UI.DPToPixel(activity, 180);
            int seatBottomMargin = UI.DPToPixel(activity, 24);
            float scaleRatio = 1;
            if (seatTop + seatHeight + seatBottomMargin > titleTop) {
                int newSeatHeight = titleTop - seatBottomMargin - seatTop;
                scaleRatio = newSeatHeight / (float) seatHeight;
                seat.getLayoutParams().height = newSeatHeight;
                seat.requestLayout();
            }

            // The ratio scales the dp value before conversion and is truncated to an int, so 58 ×
            // 0.91 = 52.8 becomes 52.
            steeringWheelTop = seatTop + UI.DPToPixel(activity, (int) (58 * scaleRatio));

            steeringWheel.getLayoutParams().height = (int) (UI.DPToPixel(activity,91) * scaleRatio);
            steeringWheel.requestLayout();
        }

        // Offset -1 puts the seat at 0 and offset 1 puts it at twice seatTop, while the wheel
        // moves the opposite way, from twice its top down to 0.
        seat.setY((int) (seatTop * (positionOffset + 1)));
        steeringWheel.setY(2 * steeringWheelTop - (int) (steeringWheelTop * (positionOffset + 1)));

        // Opacity falls by 1.5 per page and is fully transparent from |offset| = 2/3. For example,
        // 0.4 gives 0.4.
        float alpha = Math.max(0, 1.f - Math.abs(positionOffset) * 1.5f);
        seat.setAlpha(alpha);
        steeringWheel.setAlpha(alpha);

        // The wheel turns 60 degrees per page of offset, clockwise as the page leaves.
        steeringWheel.setRotation(60 * positionOffset);
    }
}
