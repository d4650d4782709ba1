/*
 * Shows a booking confirmation overlay inside HomeActivity. The constructor binds the views under
 * the given container, hides the action bar and parks every view hidden or off screen, fills the
 * text from the booking, then runs the intro. The intro fades the root in; when that ends, the
 * title drops into place, and the button fades in while the card slides in from the right. Tapping
 * OK runs the exit: the card falls below the screen while the root fades out, and the action bar
 * comes back partway through. The intro depends on setupUI having placed everything at its hidden
 * starting point first.
 */
package com.beltavel.carmaridepool;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.ui.UI;

public class CCSBookingConfirmation {

  private HomeActivity homeActivity;

  // views are bound by CCSBookingConfirmation$$ViewInjector
  RelativeLayout rootView;
  TextView confirmTitle;

  RelativeLayout cardContainer;

  TextView pickupTimeTextView;
  TextView returnTimeTextView;
  TextView locationTextView;
  TextView estimateTextView;
  TextView carTypeTextView;

  Button okButton;

  /**
   * Set in setupUI and used only as the target Y when the card falls away; it stays 0 until then.
   */
  private int screenHeight = 0;

  /**
   * Every timing below is derived from this value: if it were 100 ms, the fades and moves would
   * take 300 ms and the title 50 ms.
   */
  private final int DEFAULT_DURATION = UI.getBookingAnimationDelayMS();
  private final long alphaDuration = DEFAULT_DURATION * 3;
  private final long moveDuration = DEFAULT_DURATION * 3;
  /**
   * The cast is needed because 0.5 times an int yields a double.
   */
  private final long titleAnimationDuration = (long) (0.5 * DEFAULT_DURATION);

  /**
   * Puts the booking under the key "ccs_booking_intent_key" on a bare Intent that has no target
   * component.
   */
  public static Intent createIntent(CCSBooking booking) {
    Intent i = new Intent();
    i.putExtra("ccs_booking_intent_key", booking);
    return i;
  }

  /**
   * Fields must be bound before setupUI touches them, and the views must be hidden before
   * startIntroAnimation animates them from those starting values.
   */
  public CCSBookingConfirmation(HomeActivity activity, RelativeLayout rootContainer, CCSBooking ccsBooking) {
    ButterKnife.inject(this, rootContainer);
    homeActivity = activity;

    setupUI();
    renderBookingData(ccsBooking);
    startIntroAnimation();
  }

  private void setupUI(){
    if (homeActivity.getSupportActionBar() != null) {
      homeActivity.getSupportActionBar().hide();
    }
    screenHeight = UI.getScreenHeightPX(homeActivity);
    // Setting X to the screen width puts the card's left edge at the right border, fully off
    // screen, ready to slide in.
    cardContainer.setX(UI.getScreenWidthPX(homeActivity));
    confirmTitle.setY(0);
    confirmTitle.setAlpha(0f);
    rootView.setAlpha(0f);
    // The root stays GONE until the intro fade's start callback makes it visible.
    rootView.setVisibility(View.GONE);
    okButton.setVisibility(View.GONE);
    okButton.setAlpha(0f);



  }

  private void renderBookingData(CCSBooking ccsBooking){
    pickupTimeTextView.setText(getPickupDropoffString(ccsBooking.getReservationResultDisplay().getPickup()));
    returnTimeTextView.setText (getPickupDropoffString(ccsBooking.getReservationResultDisplay().getDropoff()));
    locationTextView.setText(ccsBooking.getReservationResultDisplay().getPodDisplay().getAddressDisplay().getName());
    estimateTextView.setText(ccsBooking.getReservationResultDisplay().getCost());
    // The vehicle name is shown with a trailing asterisk.
    carTypeTextView.setText(ccsBooking.getReservationResultDisplay().getVehicleTypeDisplay().getNameClean() + "*");

  }

  /**
   * Returns an empty string for a null timestamp. Otherwise it returns the scheduled day on one
   * line and the hour and minute on the next.
   */
  public String getPickupDropoffString(Long timestamp){
    if (timestamp == null) {
      return "";
    }

    String dayString = DayOfTheWeek.scheduleDate(homeActivity, timestamp);
    String timeString  = TimeFormatter.toHourAndMinute(homeActivity, timestamp);
    return dayString + "\n" +timeString;
  }



  private void startIntroAnimation() {
    // The fade must run before the other steps start, because they are all launched from its end
    // callback.
    rootView.animate().alpha(1f).setDuration(alphaDuration).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
        rootView.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animator animator) {

        // The title moves to 30 dp from the top while it fades in, using an accelerating curve
        // over half the base duration.
        confirmTitle.animate().alpha(1f).y(UI.DPToPixel(homeActivity, 30)).setDuration(titleAnimationDuration).setInterpolator(new AccelerateInterpolator()).start();
        okButton.setVisibility(View.VISIBLE);
        // Both the button and the card wait one base duration before starting, so they follow the
        // title instead of running with it.
        okButton.animate().alpha(1f).setDuration(alphaDuration).setStartDelay(DEFAULT_DURATION).start();
        // The card slides from off screen to the activity padding on the left edge.
        cardContainer.animate().x(homeActivity.getResources().getDimensionPixelSize(R.dimen.activity_padding)).setDuration(moveDuration).setStartDelay(DEFAULT_DURATION)
            .start();
        // The root's view animator keeps its listener for later animations on the same view, so it
        // is cleared here to keep this end logic from running again.
        rootView.animate().setListener(null);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    }).start();
  }

  /**
   * Bound to the OK button by the view injector.
   */
  public void onOkButtonClick(View v) {
    startOutAnimation();
  }

  private void startOutAnimation(){
    // The card's starting Y is saved so it can be put back after it drops off screen, ready for
    // the next time it is shown.
    final float currentTop = cardContainer.getY();

    //move data box off the screen
    cardContainer.animate().y(screenHeight).setDuration(moveDuration).setListener(
        new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animator) {

            //bring back action bar
            if (homeActivity.getSupportActionBar() != null) {
              // The action bar reappears halfway through the fade: with a 300 ms fade, it shows
              // after 150 ms.
              rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  homeActivity.getSupportActionBar().show();
                }
              }, alphaDuration/2);
            }

          }

          @Override public void onAnimationEnd(Animator animator) {
            // The listener is cleared first so later animations on the card don't run this
            // callback. The card is then moved back while the root is fading out.
            cardContainer.animate().setListener(null);
            cardContainer.setY(currentTop);

          }

          @Override public void onAnimationCancel(Animator animator) {

          }

          @Override public void onAnimationRepeat(Animator animator) {

          }
        }).start();

    //fade whole view out
    rootView.animate().alpha(0f).setDuration(alphaDuration).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {}
      // GONE rather than just transparent, so the finished overlay no longer takes layout space or
      // touches.
      @Override public void onAnimationEnd(Animator animator) {
        rootView.setVisibility(View.GONE);
        rootView.animate().setListener(null);
      }
      @Override public void onAnimationCancel(Animator animator) {}
      @Override public void onAnimationRepeat(Animator animator) {}
    }).start();
  }
}
