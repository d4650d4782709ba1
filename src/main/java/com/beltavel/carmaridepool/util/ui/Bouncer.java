package com.beltavel.carmaridepool.util.ui;

import android.view.View;

import com.beltavel.carmaridepool.CarmaActivityInterface;

/**
 * Debounces a tap: plays a bounce, runs the action after one delay, then re-enables clicks after a
 * second delay.
 */
public class Bouncer {
    private boolean clickDisabled;

    public void animate(final CarmaActivityInterface activity, final View bouncingView, final BounceAnimation bounceAnimation) {
        // Taps during the bounce and during both delays are dropped.
        if (clickDisabled)
            return;

        clickDisabled = true;

        /* Bounce the image to provide some feedback to user */
        UI.Bounce(activity.getActivity(), bouncingView);

        /* delay the CTA */
        bouncingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* If the fragment/activity still exists, go on */
                if (activity.isActivityDestroyed())
                    return;

                // If the activity was destroyed, clickDisabled stays true and this instance
                // ignores every later tap.
                if (bounceAnimation != null)
                    bounceAnimation.onBounceCompleted();

                /* Allow user to go back and click again */
                bouncingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickDisabled = false;
                    }
                }, UI.getStartActivityDelayMS());

            }
        }, UI.getStartActivityDelayMS());
    }

    public interface BounceAnimation {
        void onBounceCompleted();
    }
}
