/*
 * The fourth intro slide, where four feature icons circle a shared centre as the pager scrolls.
 * setup binds the views, records a page hit, and derives the orbit radius and the icon half-size
 * from the gas drawable's intrinsic size. onPageScrolled measures the container centre once, then
 * places the icons a quarter turn apart on the circle. setup must run before the first scroll,
 * since the radius, the half-size and the view fields come from it.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;

public class FeatureIntroPage extends IntroPage {

    RelativeLayout iconContainer;

    ImageView featureWifi;

    ImageView featureGas;

    ImageView featureParking;

    ImageView featureBattery;

    /**
     * A centerX of 0 means the centre has not been measured yet. centerX and centerY are then
     * filled from iconContainer on a scroll call.
     */
    float radius = 0;
    float centerX = 0;
    float centerY = 0;
    /**
     * Half of the drawable's size. It is subtracted from each point on the circle so that the
     * icon's centre, not its top-left corner, lies on the circle.
     */
    float iconCenterX;
    float iconCenterY;

    public FeatureIntroPage(Context context) {
        super(context);
    }

    public FeatureIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.INTRO_4);

        // The radius is three quarters of the icon width, so a 100 px wide drawable gives 75 px.
        // The two half-sizes below use integer division, so a width of 101 gives 50.
        radius = getResources().getDrawable(R.drawable.intro_feature_gas).getIntrinsicWidth() * 0.75f;
        iconCenterX = getResources().getDrawable(R.drawable.intro_feature_gas).getIntrinsicWidth() / 2;
        iconCenterY = getResources().getDrawable(R.drawable.intro_feature_gas).getIntrinsicHeight() / 2;
    }

    @Override
    public void onPageScrolled(float positionOffset) {

        // Before layout the container's width is 0, so centerX stays 0 and the measurement is
        // retried on the next call.
        if (centerX == 0) {
            centerX = iconContainer.getWidth() / 2.f;
            // The centre is horizontally centred and sits at 55% of the container height, slightly
            // below the middle.
            centerY = iconContainer.getHeight() * .55f;
        }

        // One page of offset makes one full turn. At offset 0, wifi is at the top, gas at the
        // right, parking at the bottom and battery at the left, since y grows downward. At offset
        // 0.25, wifi has moved to the left.
        float angle = -positionOffset;

        featureWifi.setX((float) (centerX + radius * Math.cos(2 * Math.PI * angle - Math.PI / 2)) - iconCenterX);
        featureWifi.setY((float) (centerY + radius * Math.sin(2 * Math.PI * angle - Math.PI / 2)) - iconCenterY);


        featureGas.setY((float) (centerY + radius * Math.sin(2 * Math.PI * angle)) - iconCenterY);
        featureGas.setX((float) (centerX + radius * Math.cos(2 * Math.PI * angle)) - iconCenterX);


        featureParking.setX((float) (centerX + radius * Math.cos(2 * Math.PI * angle + Math.PI/2)) - iconCenterX);
        featureParking.setY((float) (centerY + radius * Math.sin(2 * Math.PI * angle + Math.PI/2)) - iconCenterY);

        featureBattery.setX((float) (centerX + radius * Math.cos(2 * Math.PI * angle + Math.PI)) - iconCenterX);
        featureBattery.setY((float) (centerY + radius * Math.sin(2 * Math.PI * angle + Math.PI)) - iconCenterY);


    }
}
