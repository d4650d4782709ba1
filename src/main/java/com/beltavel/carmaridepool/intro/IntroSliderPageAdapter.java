/*
 * Supplies six fixed intro slides to a ViewPager and forwards scroll progress to the slides that
 * are alive. instantiateItem inflates the layout for a position, runs that page's setup, and
 * records the page in introPages before adding it to the container. destroyItem undoes both steps.
 * onPageScrolled uses the map to reach the current page and the next one, so pages that have not
 * been created or have been destroyed get no callbacks.
 */
package com.beltavel.carmaridepool.intro;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltavel.carmaridepool.IntroActivity;
import com.beltavel.carmaridepool.R;

import java.util.HashMap;

public class IntroSliderPageAdapter extends PagerAdapter {
    private final IntroActivity activity;

    /**
     * Holds one entry per attached page, keyed by pager position. An entry is added in savePage
     * and removed in destroyItem.
     */
    private final HashMap<Integer, IntroPage> introPages = new HashMap<>();

    public IntroSliderPageAdapter(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Must match cases 0 to 5 in instantiateItem. Any position outside those cases returns
        // null.
        return 6;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    private IntroPage createCarPage(ViewGroup container) {
        // The root of each layout must be the matching IntroPage subclass, or the cast throws.
        // attachToRoot is false because savePage adds the view.
        CarIntroPage view = (CarIntroPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_car_page, container, false);
        view.setup();
        return view;
    }

    private IntroPage createSchedulePage(ViewGroup container) {
        ScheduleIntroPage view = (ScheduleIntroPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_schedule_page, container, false);
        // The schedule, rider/driver and signup pages take the activity in setup; the car, feature
        // and shield pages take no argument.
        view.setup(activity);
        return view;
    }

    private IntroPage createRiderDriverPage(ViewGroup container) {
        RiderDriverIntroPage view = (RiderDriverIntroPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_rider_driver_page, container, false);
        view.setup(activity);
        return view;
    }

    private IntroPage createFeaturePage(ViewGroup container) {
        FeatureIntroPage view = (FeatureIntroPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_features_page, container, false);
        view.setup();
        return view;
    }

    private IntroPage createShieldPage(ViewGroup container) {
        ShieldIntroPage view = (ShieldIntroPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_shield_page, container, false);
        view.setup();
        return view;
    }

    private IntroPage createSignupPage(ViewGroup container) {
        SignupPage view = (SignupPage) activity.getLayoutInflater().inflate(R.layout.intro_slider_signup_page, container, false);
        view.setup(activity);
        return view;
    }

    private IntroPage savePage(ViewGroup container, int position, IntroPage introPage) {
        // The page is registered before it is added, so it can receive scroll callbacks as soon as
        // it is in the container.
        introPages.put(position, introPage);
        container.addView(introPage);
        return introPage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch(position)  {
            case 0:
                return savePage(container, position, createCarPage(container));
            case 1:
                return savePage(container, position, createSchedulePage(container));
            case 2:
                return savePage(container, position, createRiderDriverPage(container));
            case 3:
                return savePage(container, position, createFeaturePage(container));
            case 4:
                return savePage(container, position, createShieldPage(container));
            case 5:
                return savePage(container, position, createSignupPage(container));
            // An unknown position adds nothing to the map or the container.
            default:
                return null;
        }
    }

    /**
     * The current page gets the raw offset, and the next page gets the offset minus 1. For
     * example, position 2 at 0.3 sends 0.3 to page 2 and -0.7 to page 3. A page therefore sees 0
     * when centred, goes from -1 to 0 as it enters, and goes above 0 as it leaves.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IntroPage currentPage = introPages.get(position);
        if (currentPage != null) {
            currentPage.onPageScrolled(positionOffset);
        }

        IntroPage nextPage = introPages.get(position + 1);
        if (nextPage != null) {
            nextPage.onPageScrolled(positionOffset - 1);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first stops scroll callbacks from reaching a view that is being taken
        // out of the container.
        introPages.remove(position);
        container.removeView((View) object);
    }
}
