/*
 * Base screen for adding a payment card, offering two routes into AddCreditCardActivity: scanning
 * the card with the card.io camera activity, or typing it in. Each button click is guarded by
 * isClicking, and the launch runs after UI.getStartActivityDelayMS() once the bounce has started.
 * onActivityResult chains a scan result into AddCreditCardActivity. When that screen returns OK,
 * it marks the cached current user as having a valid card and then passes the token to the
 * subclass's onCreditCardAdded. Subclasses call onCreate with their layout id and may set
 * nextIsDefault and screenName.
 */
package com.beltavel.carmaridepool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.UI;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import javax.inject.Inject;
import javax.inject.Named;

public abstract class PaymentsBaseActivity extends CarmaActivityActionBar {
    @Inject
    CreditManagementService creditManagementService;
    @Inject
    UsersService usersService;

    /**
     * Passed to AddCreditCardActivity on both the typed and the scanned path.
     */
    protected boolean nextIsDefault = true;
    /**
     * Sent with the scan-click analytics event; it stays null unless a subclass assigns it.
     */
    protected ScreenNames screenName;

    /**
     * Request code that onActivityResult matches to recognise a returning card scan.
     */
    public static int CARD_IO_REQUEST_CODE = 102;
    @Inject
    @Named("USER")
    Dao userWorm;
    @Inject
    CurrentUserService currentUserService;

    /**
     * Shared by both buttons: it is set on click and cleared only inside the delayed runnable,
     * after the activity has started, so any click on either button during that delay is ignored.
     */
    private boolean isClicking = false;

    protected void onCreate(Bundle savedInstanceState, int layoutId){
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the button ids up in it.
        setContentView(layoutId);

        ButterKnife.inject(this);
    }
    public void onScanCardButtonClick(View view) {
        if (!isClicking) {
            isClicking = true;
            UI.Bounce(this, view);
            final Intent scanIntent = new Intent(this, CardIOActivity.class);
            // The scan requires expiry and CVV but not a postal code, and it hides manual entry
            // and the confirmation screen.
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, getResources().getColor(android.R.color.white));
            scanIntent.putExtra("io.card.payment.hideLogo", true);
            scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
            // The Handler is created on the click's thread, so the delayed runnable runs on that
            // same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    analytics.track(EventTypes.SCAN_CLICKED, screenName);
                    startActivityForResult(scanIntent, CARD_IO_REQUEST_CODE);
                    isClicking = false;
                }
            }, UI.getStartActivityDelayMS());
        }
    }

    public void onTypeCardButtonClick(final View view) {
        if (!isClicking){
            isClicking = true;
            UI.Bounce(this, view);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The typed path opens AddCreditCardActivity with no card data; the scanned
                    // path differs only in also passing a CreditCard.
                    startActivityForResult(AddCreditCardActivity.createIntent(PaymentsBaseActivity.this, nextIsDefault), AddCreditCardActivity.ADD_CREDIT_CARD_REQUEST_CODE);                    isClicking = false;
                }
            }, UI.getStartActivityDelayMS());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A null data intent, as when the launched activity finishes without setting one, skips
        // both branches.
        if (result != null) {
            // This branch checks only the request code, not the result code, and forwards whatever
            // CreditCard extra came back.
            if (requestCode == CARD_IO_REQUEST_CODE) {
                CreditCard creditCard = result.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                startActivityForResult(AddCreditCardActivity.createIntent(this, creditCard, nextIsDefault), AddCreditCardActivity.ADD_CREDIT_CARD_REQUEST_CODE);
            } else if (resultCode == RESULT_OK && requestCode == AddCreditCardActivity.ADD_CREDIT_CARD_REQUEST_CODE) {
                // The token is read from the activity_result_data_key extra and handed on
                // unchanged.
                PaymentTokenModel paymentTokenModel = (PaymentTokenModel) (result
                        .getSerializableExtra("activity_result_data_key"));
                // The cache update is best effort: a DaoException or a null user leaves the cache
                // as it was, and onCreditCardAdded still runs.
                try {
                    User user = usersService.getCurrentUser();
                    if(user != null) {
                        user.setHasValidCard(true);
                        usersService.updateCachedUser(user);
                    }
                } catch (DaoException e) {}
                onCreditCardAdded(paymentTokenModel);
            }
        }
    }

    /**
     * Called only after AddCreditCardActivity returns RESULT_OK with a data intent.
     */
    protected abstract void onCreditCardAdded(PaymentTokenModel paymentTokenModel);

    protected void showSpinner(boolean dimScreen) {
        // True blocks the screen while the spinner runs; false only shows the spinner.
        if(dimScreen) {
            UI.disableScreenAndStartSpinner(this, true);
        } else {
            UI.showSpinner(this);
        }
    }

    protected void hideSpinner() {
        UI.enableScreenAndStopSpinner(this);
    }
}
