/*
 * Shows the full-screen booking confirmation: the constructor binds views and data, decides
 * whether a return-trip button is offered, then runs a staged entry animation (title and
 * background fade in, sound, card slides up, buttons shrink into place). Pressing ok runs a bounce
 * and then the exit sequence, which fades the container out, slides the card off screen and brings
 * up the next-booking panel. Pressing return opens the schedules screen through
 * BookingConfirmationCardHelper. Positions come from measured sizes captured once in the
 * constructor and shared by all animation steps.
 */
package com.beltavel.carmaridepool.util.ui;

import android.animation.Animator;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaMediaPlayer;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;

import javax.inject.Inject;

public class BookingConfirmationCard {
    @InjectView (R.id.booking_confirmation_container) RelativeLayout container;
    @InjectView (R.id.car_card) RelativeLayout carCard;
    @InjectView (R.id.next_booking) LinearLayout nextBooking;

    @InjectView (R.id.booking_return) LinearLayout returnButton;
    @InjectView (R.id.booking_button_title_return) SingleLineTextView returnButtonTitle;
    @InjectView (R.id.booking_ok) LinearLayout okButton;
    @InjectView (R.id.booking_button_title_ok) SingleLineTextView okButtonTitle;
    @InjectView (R.id.booking_confirmed_title) SingleLineTextView title;

    @Inject Analytics analytics;
    @Inject UsersService usersService;

    private boolean returnButtonVisible = false;
    private int containerHeight = 0;
    private int containerWidth = 0;
    private int cardHeight = 0;

    /**
     * All timings derive from one base duration; for a base of 300 ms the fades take 900 ms, the
     * card and next-booking slides 450 ms, and the next-booking panel waits 300 ms.
     */
    private final int DEFAULT_DURATION = UI.getBookingAnimationDelayMS();
    private final long cardAnimationDuration = DEFAULT_DURATION;
    private final long alphaDuration = DEFAULT_DURATION * 3;
    private final long nextBookingDuration = (long) (DEFAULT_DURATION * 1.5);
    private final int delayBeforeNextBookingAnimation = DEFAULT_DURATION;

    private final float ALPHA_TRANSPARENT = 0;
    private final float ALPHA_OPAQUE = 1;
    private final float SCALE_BEGIN = 2.f;
    private final float SCALE_END = 1.f;

    private HomeActivity activity;
    private CarmaActivityInterface activityInterface;
    private RelativeLayout rootContainer;
    private Corridor corridor;
    private Booking booking;
    private CarmaMediaPlayer carmaMediaPlayer;
    private final Bouncer bouncer = new Bouncer();
    private BookingConfirmationCardHelper confirmationCardHelper = new BookingConfirmationCardHelper();

    /**
     * Steps run in a fixed order: injection before anything reads analytics or the view fields,
     * loadBookings before startAnimation because it sets returnButtonVisible, which
     * buttonAnimation reads. The layout under rootContainer must already be measured; otherwise
     * the captured sizes are zero and every computed position collapses to zero.
     */
    public BookingConfirmationCard(HomeActivity homeActivity, Booking booking, Corridor corridor, RelativeLayout rootContainer, CarmaMediaPlayer carmaMediaPlayer) {
        activity = homeActivity;
        activityInterface = homeActivity;
        this.rootContainer = rootContainer;
        IOCProvider.getInstance().inject(this);
        ButterKnife.inject(this, rootContainer);

        this.corridor = corridor;
        this.booking = booking;
        loadBookings(booking, corridor);

        containerHeight = getContainerHeight();
        containerWidth = getContainerWidth();
        cardHeight = carCard.getMeasuredHeight();
        this.carmaMediaPlayer = carmaMediaPlayer;
        // The action bar is hidden for the whole confirmation and is shown again only in the
        // fade-out, when unified mode is enabled.
        activity.getSupportActionBar().hide();

        initAnimation();
        startAnimation();
        // The return-trip corridor lookup starts after the animation is already running.
        confirmationCardHelper.fetchReturnTripCorridor(corridor, booking, homeActivity);
    }

    /**
     * The view is removed from its current parent first because Android refuses to add a view that
     * still has a parent.
     */
    private void moveView(RelativeLayout viewToDetach, RelativeLayout destination) {
        ((ViewGroup) viewToDetach.getParent()).removeView(viewToDetach);
        destination.addView(viewToDetach);
    }

    /**
     * Exit sequence: the card is moved out of the container into rootContainer so it stays visible
     * while the container fades to transparent and is then hidden; meanwhile the card slides down
     * by the container height, off screen.
     */
    private void initFadeOutAnimation() {
        Animator.AnimatorListener cardTranslatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (usersService.isUnifiedModeEnabled()) {
                    activity.getSupportActionBar().show();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the card slide ends and one base duration has passed, the card is put back
                // into the container and the next-booking panel bounces up to sit flush with the
                // bottom edge, at containerHeight minus its own height.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       BookingConfirmationCard.this.moveView(BookingConfirmationCard.this.carCard, container);
                        nextBooking.setVisibility(View.VISIBLE);
                        nextBooking.animate()
                                .y(containerHeight - nextBooking.getMeasuredHeight())
                                .setDuration(nextBookingDuration)
                                .setInterpolator(new BounceInterpolator())
                                .start();
                        // ViewPropertyAnimator keeps a listener for later animations of the same
                        // view, so it is cleared here to stop this callback from firing again.
                        carCard.animate().setListener(null);
                    }
                }, delayBeforeNextBookingAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        Animator.AnimatorListener containerListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.GONE);
                // Cleared for the same reason as the card listener, so later container animations
                // do not hide it again.
                container.animate().setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        moveView(carCard, rootContainer);
        container.animate()
                .alpha(ALPHA_TRANSPARENT)
                .setDuration(alphaDuration)
                .setListener(containerListener)
                .start();
        carCard.animate()
                .translationYBy(containerHeight)
                .setDuration(nextBookingDuration)
                .setListener(cardTranslatorListener)
                .start();
    }

    /**
     * Routes the hardware volume keys to the music stream before playing; playback is skipped when
     * no player was supplied.
     */
    private void playSound() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (carmaMediaPlayer != null) {
            carmaMediaPlayer.play();
        }
    }

    private int getContainerHeight() {
        return container.getMeasuredHeight();
    }

    private int getContainerWidth() {
        return container.getMeasuredWidth();
    }

    /**
     * Sets the start state of the entry animation: the container is visible but transparent, the
     * card is hidden, and both buttons sit centred at double scale. Ok is shown but not clickable,
     * and return is hidden and disabled until its own animation ends.
     */
    private void initAnimation() {
        container.setVisibility(View.VISIBLE);
        container.setAlpha(ALPHA_TRANSPARENT);

        carCard.setVisibility(View.GONE);
        okButtonTitle.setVisibility(View.INVISIBLE);
        returnButtonTitle.setVisibility(View.INVISIBLE);

        // Init button positions and make them visible
        okButton.setX((containerWidth - okButton.getMeasuredWidth()) / 2.f);
        okButton.setY((containerHeight - okButton.getMeasuredHeight()) / 2.f);
        okButton.setScaleX(SCALE_BEGIN);
        okButton.setScaleY(SCALE_BEGIN);
        okButton.setVisibility(View.VISIBLE);
        okButton.setClickable(false);
        returnButton.setX((containerWidth - returnButton.getMeasuredWidth()) / 2.f);
        returnButton.setY((containerHeight - returnButton.getMeasuredHeight()) / 2.f);
        returnButton.setScaleX(SCALE_BEGIN);
        returnButton.setScaleY(SCALE_BEGIN);
        returnButton.setClickable(false);
        returnButton.setEnabled(false);
        returnButton.setVisibility(View.GONE);

        // Init title position to top of screen and make transparent
        title.setY(0);
        title.setAlpha(0);
    }

    /**
     * The title drops from the top to a quarter of the space left above the card; with a container
     * height of 1600 and a card height of 400 it ends at y 300.
     */
    private void startAnimation() {
        // Animate title
        title.animate()
                .y((containerHeight - cardHeight) / 4.0f)
                .alpha(ALPHA_OPAQUE)
                .setDuration(alphaDuration)
                .setInterpolator(new BounceInterpolator())
                .start();
        // Fade in background
        container.animate()
                .alpha(ALPHA_OPAQUE)
                .setDuration(alphaDuration)
                .start();
        // Delay animation start till the activity transition animation is finished and play the
        // confirmation sound
        title.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookingConfirmationCard.this.playSound();
            }
        }, UI.getStartActivityDelayMS());
        // Delay animation start till the title animation is finished
        title.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookingConfirmationCard.this.cardAnimation();
            }
        }, UI.getBookingAnimationPauseMS());
    }

    /**
     * Animates the booking card and the buttons
     */
    private void cardAnimation() {
        // The card starts at the bottom edge of the container and rises to the vertical centre;
        // with heights 1600 and 400 it ends at 600.
        final float cardStartingPos = containerHeight;
        final float cardEndingPos = (containerHeight - cardHeight) / 2.f;
        carCard.setY(cardStartingPos);
        carCard.setVisibility(View.VISIBLE);
        // Animate the car card
        carCard.animate()
                .alpha(ALPHA_OPAQUE)
                .translationY(cardEndingPos)
                .setDuration(cardAnimationDuration)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    // Buttons start moving together with the card rather than after it.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Animate the button
                       buttonAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This is needed to clean up
                        carCard.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // ignore
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // ignore
                    }
                })
                .start();
    }

    /**
     * Main animation to move the buttons to the final position
     */
    private void buttonAnimation() {
        // With a return option the return button moves left (direction -1) and ok moves right (1);
        // otherwise ok stays centred (0).
        if (returnButtonVisible) {
            buttonAnimation(returnButton, -1, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    returnButton.setVisibility(View.VISIBLE);
                    returnButtonTitle.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Return becomes usable only once it has reached its place, and ok likewise at
                    // the end of its own animation, so neither can be tapped mid-flight.
                    returnButton.setClickable(true);
                    returnButton.setEnabled(true);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    // ignore
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // ignore
                }
            });
        }
        buttonAnimation(okButton, returnButtonVisible ? 1 : 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                okButtonTitle.setVisibility(View.VISIBLE);
                okButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Animates the button to the final position and given direction
     * @param button ok|return button
     * @param direction -1 (return) 0 (center) 1 (ok)
     * @param callback listener for the button animation, may be null
     */
    private void buttonAnimation(View button, int direction, Animator.AnimatorListener callback) {
        // Y is half the container height minus the button height; for a container height of 1600
        // and a 200-pixel-high button that is 600. X is a quarter of the width times direction, so
        // -270, 0 or 270 for a width of 1080. Scale shrinks from 2 to 1 over one base duration.
        final float buttonEndingPosY = getContainerHeight()/2 - button.getMeasuredHeight() ;
        final float buttonEndingPosX = getContainerWidth() * direction * 0.25f;
        ViewPropertyAnimator buttonAnimator = button.animate()
                .translationX(buttonEndingPosX)
                .translationY(buttonEndingPosY)
                .setDuration(DEFAULT_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .scaleX(SCALE_END)
                .scaleY(SCALE_END);

        // A listener is attached only when one is given.
        if (callback != null) {
            buttonAnimator.setListener(callback);
        }

        buttonAnimator.start();
    }

    /**
     * Return trips are offered only when the corridor becomes active between 04:00 and 11:59. For
     * example 420 minutes gives hour 7, so return is shown; 720 minutes gives hour 12, so it is
     * not. Integer division truncates, so 479 minutes still counts as hour 7. With no corridor or
     * no schedule the flag keeps its default of false.
     */
    protected void loadBookings(Booking booking, Corridor corridor) {
        if (corridor != null && corridor.getSchedule() != null) {
            int corridorActiveFromHour = corridor.getSchedule().getActiveFromMinutes() / 60;
            returnButtonVisible = (4 <= corridorActiveFromHour && corridorActiveFromHour < 12);
        }

        confirmationCardHelper.onBind(R.layout.activity_booking_confirmed_card,
                booking, corridor, activityInterface, container);
    }

    /**
     * Analytics is tracked as soon as the button is tapped, while the exit sequence waits for the
     * bounce to finish.
     */
    @OnClick(R.id.booking_button_ok) public void onOkButtonClick(final View v) {
            bouncer.animate(activityInterface, v, new Bouncer.BounceAnimation() {
                @Override
                public void onBounceCompleted() {
                    nextBooking.setVisibility(View.INVISIBLE);
                    // The next-booking panel is parked at the bottom edge and hidden so its later
                    // slide rises from there.
                    nextBooking.setY(containerHeight);
                    initFadeOutAnimation();

                    // Hide buttons
                    okButton.setVisibility(View.GONE);
                    // Listeners are removed as well as the buttons being hidden, so a second tap
                    // cannot start the exit sequence again.
                    okButton.setOnClickListener(null);
                    returnButton.setVisibility(View.GONE);
                    returnButton.setOnClickListener(null);
                }
            });

        analytics.track(EventTypes.OK_CLICKED, ScreenNames.BOOKING_CONFIRMATION_STEP_2);
    }

    @OnClick(R.id.booking_button_return) public void onReturnButtonClick(View v) {
        Bouncer bouncer = new Bouncer();
        bouncer.animate(activityInterface, v, new Bouncer.BounceAnimation() {
            @Override
            public void onBounceCompleted() {
                // Unlike ok, the return tap is tracked only after the bounce completes.
                analytics.track(EventTypes.RETURN_TRIP_CLICKED, ScreenNames.BOOKING_CONFIRMATION_STEP_2);

                // Without a corridor there is nothing to look up schedules for, so an error is
                // shown instead.
                if (corridor == null) {
                    ErrorHandler.handleError(activity, "booking_error_", "unexpected");
                } else {
                    confirmationCardHelper.startSchedulesActivity(activityInterface, booking, new Runnable() {
                        @Override
                        public void run() {
                            // The confirmation is hidden only from the callback passed to
                            // startSchedulesActivity, not right away.
                            container.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });
    }

    /**
     * The handler does nothing. Registering it still makes the container clickable, so taps on the
     * background are consumed rather than reaching views behind it.
     */
    @OnClick(R.id.booking_confirmation_container) public void onBackgroundClick(View v) {
    }
}
