/*
 * Shows a swipeable page per vehicle above a SeekBar and a row of maker names, and keeps the two
 * in step. Inflation binds the child views, then initSlider must be called to record the vehicle
 * count and build the bar and pager. Releasing the thumb snaps it to the nearest vehicle and moves
 * the pager there, while selecting a page animates the thumb to that page's point. onDestroy
 * detaches both listeners.
 */
package com.beltavel.carmaridepool.util.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.model.CCSVehicleList;
import com.beltavel.carmaridepool.model.PodModel;

public class CCSCarSlider extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Package-private so the generated view injector can assign them during initLayout.
     */
    ViewPager carsViewPager;
    LinearLayout carBrandsList;
    SeekBar sliderSeekBar;

    /**
     * Stays 0 until initSlider, and all snap-point arithmetic divides the SeekBar range by this
     * count minus one.
     */
    private int vehicleTypeCount = 0;

    public CCSCarSlider(Context context) {
        super(context);
        initLayout();
    }

    public CCSCarSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CCSCarSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.ccs_car_slider, this);
        ButterKnife.inject(this);
    }

    public void initSlider(PodModel podModel, CCSVehicleList ccsVehicleList) {
        vehicleTypeCount = ccsVehicleList.getCcsVehicleList().size();
        setupSeekBar(podModel);
        setupCarSlider(ccsVehicleList);
    }

    private void setupSeekBar(PodModel podModel) {
        sliderSeekBar.setOnSeekBarChangeListener(this);

        sliderSeekBar.setVisibility(vehicleTypeCount == 1 ? GONE : VISIBLE);

        /* Change the LayerDrawable to pick the corresponding car size (drawable) */
        int resource = getResources().getIdentifier("seekbar" + vehicleTypeCount, "drawable", getContext().getPackageName());

        // getIdentifier returns 0 when no drawable named seekbar plus the count exists, and then
        // the default progress drawable is kept.
        if (resource != 0) {
            LayerDrawable seekBarBckg = (LayerDrawable) getResources().getDrawable(R.drawable.layout_ccs_slider_progress);
            // Only the layer with id seekbar_positions is swapped, and the other layers keep their
            // content.
            seekBarBckg.setDrawableByLayerId(R.id.seekbar_positions, getResources().getDrawable(resource));

            sliderSeekBar.setProgressDrawable(seekBarBckg);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unused method
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Unused method
    }

    /* Determine which value to pick when the ThumbControl is released, depending on how many cars we have and how they're spaced */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snap points sit at multiples of intervalSize, and each owns the range from half an
        // interval below it (exclusive) to half above (inclusive). With max 100 and 3 vehicles the
        // interval is 50, so progress 60 falls in (25, 75], the thumb animates to 50 and page 1 is
        // shown. Integer division can leave the last point short of max: with 4 vehicles the
        // interval is 33 and the last point is 99.
        int intervalSize = seekBar.getMax() / (vehicleTypeCount - 1);
        int halfIntervalSize = intervalSize / 2;

        int progress = seekBar.getProgress();

        for (int i = 0; i < vehicleTypeCount; i++) {
            int lowEnd = i * intervalSize - halfIntervalSize;
            int highEnd = (i + 1) * intervalSize - halfIntervalSize;

            if (lowEnd < progress && progress <= (highEnd)) {
                animateProgress(progress, i * intervalSize);
                carsViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    private void animateProgress(int currentValue, int finalValue) {
        // Animates through the SeekBar's setProgress, so every frame moves the thumb, and it lasts
        // as long as the booking animation delay.
        ObjectAnimator anim = ObjectAnimator.ofInt(sliderSeekBar, "progress", new int[] {currentValue, finalValue});
        anim.setDuration(UI.getBookingAnimationDelayMS());
        anim.start();
    }

    /* Make seekbar Jump to the car position, animating between them */
    private void animateProgressToPosition(int position) {
        // Uses the same interval as onStopTrackingTouch, so a page maps onto the same point the
        // thumb would settle on.
        int intervalSize = sliderSeekBar.getMax() / (vehicleTypeCount - 1);
        animateProgress(sliderSeekBar.getProgress(), position * intervalSize);
    }

    private void setupCarSlider(CCSVehicleList ccsVehicleList) {
        CCSCarSliderAdapter adapter = new CCSCarSliderAdapter(ccsVehicleList);
        carsViewPager.setAdapter(adapter);
        carsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /* ViewPager changed page -> update the progress bar */
            @Override
            public void onPageSelected(int position) {
                animateProgressToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        carBrandsList.setVisibility(vehicleTypeCount == 1 ? GONE : VISIBLE);

        /* Create the layout to hold all bottom textViews indicating the car makers list */
        int totalViews = ccsVehicleList.getCcsVehicleList().size();
        // Each label gets an equal share of the row through a weight of 1 and zero width. The
        // first label is left-aligned and the last right-aligned so they sit under the ends of the
        // bar, and the rest are centred.
        for(int i = 0; i < totalViews; i++) {
            int makerGravity;
            if (i == 0)
                makerGravity = Gravity.LEFT;
            else if (i == totalViews - 1)
                makerGravity = Gravity.RIGHT;
            else
                makerGravity = Gravity.CENTER;

            carBrandsList.addView(buildMakerTitle(ccsVehicleList.getCcsVehicleList().get(i).getMake(), makerGravity));
        }
    }

    private TextView buildMakerTitle(String maker, int gravity) {
        TextView makerTextView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        makerTextView.setLayoutParams(lp);
        makerTextView.setTextAppearance(getContext(), R.style.BodyText_Regular);
        makerTextView.setText(maker);
        makerTextView.setGravity(gravity);
        return makerTextView;
    }

    /**
     * Stops callbacks into this view after teardown. Only setupSeekBar and setupCarSlider attach
     * the listeners again.
     */
    public void onDestroy() {
        sliderSeekBar.setOnSeekBarChangeListener(null);
        carsViewPager.setOnPageChangeListener(null);
    }
}
