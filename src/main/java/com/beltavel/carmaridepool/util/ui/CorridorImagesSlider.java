package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.view.animation.DecelerateInterpolator;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.model.Corridor;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link CorridorImagesSlider} is a helper for displaying swipable {@link Corridor} images.
 * Handles loading of generic images when {@link Corridor} doesn't have ones.
 */
public class CorridorImagesSlider {

    /**
     * Drawables shown when the corridor has no image URLs. imageCount then equals this list's size
     * (3), so it must match the number of slides added from it.
     */
    public static List<Integer> genericHubImages = new ArrayList<>();

    static {
        genericHubImages.add(R.drawable.generic_hub_1);
        genericHubImages.add(R.drawable.generic_hub_2);
        genericHubImages.add(R.drawable.generic_hub_3);
    }

    private SliderLayout slider;
    private Runnable callback = null;

    /**
     * Fades between slides with no page indicator. No "transition_time" key is set, so setupSlider
     * uses 3000 ms.
     */
    public CorridorImagesSlider(Corridor corridor, SliderLayout slider, Activity parent) {
        this.slider = slider;

        Map<String, Object> properties = new HashMap<>();
        properties.put("transformer_key", SliderLayout.Transformer.Fade);
        properties.put("indicator_visibility", PagerIndicator.IndicatorVisibility.Invisible);
        setupSlider(corridor.getImageUrls(), parent, properties);
    }

    /**
     * Keys read are "indicator_visibility", "transformer_key" and "transition_time". A missing key
     * falls back to its default. A value of the wrong type throws ClassCastException.
     */
    public CorridorImagesSlider(Corridor corridor, SliderLayout slider, Activity parent, Map<String, Object> properties) {
        this.slider = slider;
        setupSlider(corridor.getImageUrls(), parent, properties);
    }

    /**
     * Populate all slides for image swiper
     *
     * @param imageUrls      - List of images to display in slider
     * @param parent         - parent activity for displaying images
     * @param sliderSettings - properties of {@link SliderLayout} for customization
     */
    private void setupSlider(List<String> imageUrls, final Activity parent, final Map<String, Object> sliderSettings) {
        // Setup slider properties according to provided properties
        PagerIndicator.IndicatorVisibility indicatorVisibilityVal = (PagerIndicator.IndicatorVisibility) sliderSettings.get("indicator_visibility");
        // Make sure indicatorVisibilityVal has "Invisible" by default if none passed
        if (indicatorVisibilityVal == null) {
            indicatorVisibilityVal = PagerIndicator.IndicatorVisibility.Invisible;
        }
        SliderLayout.Transformer transformerKeyVal = (SliderLayout.Transformer) sliderSettings.get("transformer_key");
        // Make sure transformerKeyVal has "Fade" by default if none passed
        if (transformerKeyVal == null) {
            transformerKeyVal = SliderLayout.Transformer.Fade;
        }
        // The value is unboxed with a (long) cast, so it must be a Long. An Integer throws
        // ClassCastException, and a present key mapped to null throws NullPointerException.
        long transitionTimeVal = 3000; // Defaults at 3s
        if (sliderSettings.containsKey("transition_time")) {
            transitionTimeVal = (long) sliderSettings.get("transition_time");
        }

        // Setup slider
        slider.stopAutoCycle();
        // 500 ms is the length of the transform animation itself, separate from the dwell time set
        // by setDuration.
        slider.setSliderTransformDuration(500, new DecelerateInterpolator());
        slider.setDuration(transitionTimeVal);
        slider.setIndicatorVisibility(indicatorVisibilityVal);
        slider.setPresetTransformer(transformerKeyVal);

        // This must equal the number of addSlide calls below, or onEnd never reaches it and auto
        // cycle never starts. For example, two URLs give 2, and a null or empty list gives 3.
        final int imageCount = imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : genericHubImages.size();
        final long duration = transitionTimeVal;

        // Counts loaded images so auto cycling only starts once all of them are loaded
        final int[] totalLoadedImages = new int[]{0};
        BaseSliderView.ImageLoadListener imageLoadListener = new BaseSliderView.ImageLoadListener() {

            @Override
            public void onStart(BaseSliderView target) {
                target.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            }

            @Override
            public void onEnd(boolean success, BaseSliderView target) {
                // Failed loads count too, so one broken image does not block cycling. The equality
                // test means cycling starts once, on the last load.
                if (++totalLoadedImages[0] == imageCount) {
                    if (duration != 0 && slider != null) { // a zero duration disables cycling
                        slider.startAutoCycle(); // Start the automatic slider cycle once all the images have loaded
                    }
                }
                // Runs after the first image finishes loading and is then cleared, so it fires at
                // most once.
                if (callback != null) {
                    callback.run();
                    callback = null;
                }

                // Detached so a later reload of this slide does not increment the counter again.
                target.setOnImageLoadListener(null);
            }
        };

        // Populate slides
        if (imageUrls != null && imageUrls.size() > 0) {
            // Populate with specific Corridor images
            for (String imageUrl : imageUrls) {
                addSlide(parent, imageUrl, imageLoadListener);
            }
        } else {
            // Populate with generic Hub images
            for (int imgId : genericHubImages) {
                addSlide(parent, imgId, imageLoadListener);
            }
        }
    }

    /**
     * Adds slide given an image URL
     *
     * @param imageLoadListener - callback for image loading
     */
    private void addSlide(Activity parent, String imageUrl, BaseSliderView.ImageLoadListener imageLoadListener) {
        DefaultSliderView sliderView = new DefaultSliderView(parent);
        sliderView.setOnImageLoadListener(imageLoadListener);
        sliderView.image(imageUrl);
        slider.addSlider(sliderView);
    }

    /**
     * Adds slide given an image drawable
     *
     * @param imageLoadListener - callback for image loading
     */
    private void addSlide(Activity parent, int imageId, BaseSliderView.ImageLoadListener imageLoadListener) {
        DefaultSliderView sliderView = new DefaultSliderView(parent);
        sliderView.setOnImageLoadListener(imageLoadListener);
        sliderView.image(imageId);
        slider.addSlider(sliderView);
    }

    /**
     * The slider reference is set to null, so no other method of this instance may be called
     * afterwards.
     */
    public void onDestroy() {
        // Stop slider cycle and release all slides
        slider.stopAutoCycle();
        slider.removeAllSliders();
        slider = null;
    }
}
