package com.beltavel.carmaridepool.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Screen helpers shared by the activities: the spinner that blocks the screen, the click bounce,
 * view animations, dp conversion and the animation timings every screen uses.
 */
public class UI {

    /**
     * Time a tap's bounce gets to play before the next screen starts.
     */
    private static final int START_ACTIVITY_DELAY_MS = 300;
    /**
     * Base duration of the booking confirmation animations; the cards derive their timings from it.
     */
    private static final int BOOKING_ANIMATION_DELAY_MS = 400;
    /**
     * The confirmation title animates for three base durations, so the card waits that long.
     */
    private static final int BOOKING_ANIMATION_PAUSE_MS = BOOKING_ANIMATION_DELAY_MS * 3;
    private static final int DRIVER_LICENSE_CHECKING_PANEL_PAUSE_MS = 2000;

    private static final String SPINNER_TAG = "carma_ui_spinner";
    private static final int DIM_COLOR = 0x80000000;

    public interface OnAnimationCompletion {
        void onAnimationCompletion();
    }

    public static int getStartActivityDelayMS() {
        return START_ACTIVITY_DELAY_MS;
    }

    public static int getBookingAnimationDelayMS() {
        return BOOKING_ANIMATION_DELAY_MS;
    }

    public static int getBookingAnimationPauseMS() {
        return BOOKING_ANIMATION_PAUSE_MS;
    }

    public static int getDriverLicenseCheckingPanelPauseMS() {
        return DRIVER_LICENSE_CHECKING_PANEL_PAUSE_MS;
    }

    /**
     * Touches are ignored until enableScreenAndStopSpinner. With dimScreen the spinner's overlay
     * also darkens the screen behind it.
     */
    public static void disableScreenAndStartSpinner(Activity activity, boolean dimScreen) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        startSpinner(activity, dimScreen);
    }

    /**
     * Shows the spinner only; the screen stays usable.
     */
    public static void showSpinner(Activity activity) {
        startSpinner(activity, false);
    }

    /**
     * Safe to call when no spinner is showing or the screen was never disabled.
     */
    public static void enableScreenAndStopSpinner(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View spinner = content.findViewWithTag(SPINNER_TAG);
        if (spinner != null) {
            content.removeView(spinner);
        }
    }

    public static boolean isScreenEnabled(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /**
     * One overlay per activity, laid over the content view. A second call only updates the dim.
     */
    private static void startSpinner(Activity activity, boolean dimScreen) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View overlay = content.findViewWithTag(SPINNER_TAG);
        if (overlay == null) {
            FrameLayout spinnerOverlay = new FrameLayout(activity);
            spinnerOverlay.setTag(SPINNER_TAG);
            spinnerOverlay.addView(new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(spinnerOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overlay = spinnerOverlay;
        }
        overlay.setBackgroundColor(dimScreen ? DIM_COLOR : 0);
    }

    /**
     * Feedback for a tap: the view springs from 80% back to full size. The animation does not touch
     * the view's own scale, so views scaled elsewhere keep their scale. A null view (a choice
     * made in a dialog rather than on a button) has nothing to bounce.
     */
    public static void Bounce(Context context, View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        bounce.setInterpolator(new BounceInterpolator());
        view.startAnimation(bounce);
    }

    public static int DPToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeightPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View tokenView = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard and disables the view and everything inside it.
     */
    public static void disableView(Activity activity, View view) {
        hideKeyboard(activity);
        setViewAndChildrenEnabled(view, false);
    }

    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setViewAndChildrenVisible(View view, int visibility) {
        view.setVisibility(visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenVisible(group.getChildAt(i), visibility);
            }
        }
    }

    public static void animateAlpha(View view, float from, float to, int durationMS, OnAnimationCompletion completion) {
        start(ObjectAnimator.ofFloat(view, View.ALPHA, from, to), durationMS, completion);
    }

    public static void animateY(View view, int from, int to, int durationMS, OnAnimationCompletion completion) {
        start(ObjectAnimator.ofFloat(view, View.Y, from, to), durationMS, completion);
    }

    /**
     * Animates the layout height, so the views around it move along.
     */
    public static void animateHeight(final View view, int from, int to, int durationMS, OnAnimationCompletion completion) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        start(animator, durationMS, completion);
    }

    /**
     * completion may be null; it runs once the animation has ended.
     */
    private static void start(Animator animator, int durationMS, final OnAnimationCompletion completion) {
        animator.setDuration(durationMS);
        if (completion != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    completion.onAnimationCompletion();
                }
            });
        }
        animator.start();
    }
}
