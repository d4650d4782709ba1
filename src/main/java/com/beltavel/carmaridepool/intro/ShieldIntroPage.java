/*
 * The fifth intro slide, where the shield and two icons fade around the centred position and the
 * shield rises as the page enters. setup only binds the views. On the first scroll, onPageScrolled
 * records the shield's laid-out y as its middle position. After that, the shield's y is chosen
 * from the offset: top, interpolated, or middle.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ShieldIntroPage extends IntroPage {

    ImageView linkedInIcon;

    ImageView facebookIcon;

    ImageView shield;

    /**
     * topPosition is never reassigned, so the top target is y = 0. A middlePosition of 0 means it
     * has not been captured yet.
     */
    private int topPosition = 0;
    private int middlePosition = 0;
    private int bottomPosition = 0;

    public ShieldIntroPage(Context context) {
        super(context);
    }

    public ShieldIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        ButterKnife.inject(this);
    }

    @Override
    public void onPageScrolled(float positionOffset) {
        float alpha = 0;
        // Opacity is 1 at offset 0 and reaches 0 at ±0.5. For example, 0.25 gives 0.5, and
        // anything outside that range stays at 0.
        if (-0.5f <= positionOffset && positionOffset <= 0.5f) {
            alpha = 1 - Math.abs(positionOffset) * 2f;
        }
        shield.setAlpha(alpha);
        linkedInIcon.setAlpha(alpha);
        facebookIcon.setAlpha(alpha);

        if (middlePosition == 0) {
            // If the shield's y is still 0, middlePosition stays 0 and is captured again on the
            // next call.
            middlePosition = (int) shield.getY();

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            bottomPosition = size.y;
        }

        int shieldPosition;

        if (positionOffset < -0.5f) {
            shieldPosition = topPosition;
        } else if (positionOffset < 0.f) {
            // Entering at -0.25 with a middle of 400 gives 400 + (0 - 400) × 0.5 = 200. At -0.5
            // the shield reaches the top.
            shieldPosition = (int) (middlePosition + (topPosition - middlePosition) * Math.abs(positionOffset) * 2f);
        } else {
            // At offsets of 0 or above, leaving included, the shield rests at its middle position.
            shieldPosition = middlePosition;
        }

        shield.setY(shieldPosition);
    }
}
