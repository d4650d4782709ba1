/*
 * Collects a card number, an expiry month, a two-digit year and a CVV, optionally prefilled from a
 * scanned card, and turns them into a stored payment card. Text callbacks drive the form. Edits to
 * the card number are reformatted through setCardNumberTextSilentEvent, which sets
 * skipNextTextChangeEvent so the change caused by its own setText is ignored. A complete month or
 * year moves focus to the next field. createCard validates the fields, builds a Stripe Card,
 * requests a token, then creates the card through CreditManagementService. On success it returns
 * the PaymentTokenModel to the caller as the activity result.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.CreditCardUtils.CarmaCreditCard;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;
import com.beltavel.carmaridepool.util.ui.UI;
import com.stripe.android.model.Card;

import io.card.payment.CreditCard;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddCreditCardActivity extends CarmaActivityActionBar {

    /**
     * This is the request code a caller can use with startActivityForResult to recognize this
     * screen's result.
     */
    public static int ADD_CREDIT_CARD_REQUEST_CODE = 101;

    ImageView cardLogoImageView;

    TextView dateSeparatorTextView;

    ErrorHandlingEditText dateMonthEditText;

    ErrorHandlingEditText dateYearEditText;

    ErrorHandlingEditText cardNumberEditText;

    ErrorHandlingEditText cvvEditText;

    ImageButton addCardImageButton;

    @Inject
    CreditManagementService creditManagementService;

    /**
     * This is read from the intent in onCreate and passed unchanged to createCarmaCard.
     */
    private boolean nextIsDefault = false;
    /**
     * It is set just before the card number text is changed by code, so that the resulting
     * onTextChanged call is consumed instead of reformatting again.
     */
    private boolean skipNextTextChangeEvent = false;
    /**
     * This holds the start offset of the last user edit, and setCardNumberTextSilentEvent compares
     * it with the cursor to tell forward typing apart from other edits.
     */
    private int creditCardNumberCursorPosition = 0;

    /**
     * Without card data, onCreate leaves every field empty and does not move focus.
     */
    public static Intent createIntent(Context localContext, boolean nextIsDefault)
    {
        Intent intent = new Intent(localContext, AddCreditCardActivity.class);
        intent.putExtra("intent_default_extra_key", nextIsDefault);
        return intent;
    }

    public static Intent createIntent(Context localContext, CreditCard cardData, boolean nextIsDefault)
    {
        Intent intent = new Intent(localContext, AddCreditCardActivity.class);
        intent.putExtra("card_data_key", cardData);
        intent.putExtra("intent_default_extra_key", nextIsDefault);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_add_credit_card);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.TYPE_CREDIT_CARD);

        nextIsDefault = getIntent().getBooleanExtra("intent_default_extra_key", false);
        // Views must be bound before the prefill below, because the fields are null until inject
        // runs.
        ButterKnife.inject(this);

        CreditCard data = (CreditCard)getIntent().getParcelableExtra("card_data_key");
        if(data != null) {
            cardNumberEditText.setText(data.getFormattedCardNumber());
            // A month of 0 or less is treated as missing, so the field is left empty.
            if(data.expiryMonth > 0) {
                dateMonthEditText.setText(Integer.toString(data.expiryMonth));
                dateYearEditText.clearFocus();
            }
            // The year is shown as two digits, for example 2027 becomes "27". Years of 2000 or
            // less are treated as missing.
            if(data.expiryYear > 2000) {
                dateYearEditText.setText(Integer.toString(data.expiryYear - 2000));
                cvvEditText.clearFocus();
            }
            if(!StringUtils.isNullOrEmpty(data.cvv)) {
                cvvEditText.setText(data.cvv);
            }

            // Focus goes to the first missing value in the order month, year, CVV. When all three
            // are present it goes to the card number.
            if(data.expiryMonth > 0) {
                if(data.expiryYear > 2000) {
                    if(StringUtils.isNullOrEmpty(data.cvv)) {
                        cvvEditText.requestFocus();
                    } else {
                        cardNumberEditText.requestFocus();
                    }
                } else {
                    dateYearEditText.requestFocus();
                }
            } else {
                dateMonthEditText.requestFocus();
            }
        }
    }

    public void beforeCardNumberChange(CharSequence s, int start, int count, int after)
    {
        // While a formatting setText is pending, its own before-change callback is ignored, so the
        // recorded position stays the user's.
        if(!skipNextTextChangeEvent) {
            creditCardNumberCursorPosition = start;
        }
    }

    public void onCardNumberChangeEvent(CharSequence s)
    {
        if(skipNextTextChangeEvent) {
            // The flag is cleared by exactly one callback, the one caused by setText in
            // setCardNumberTextSilentEvent.
            skipNextTextChangeEvent = false;
        } else {
            String inputString = s.toString();
            if(inputString.length() == 0) {
                // Empty input shows the placeholder logo and skips reformatting.
                cardLogoImageView.setImageDrawable(getResources().getDrawable(R.drawable.credit_card_placeholder));
            } else {
                cardLogoImageView.setImageDrawable(CarmaCreditCard.getLogoDrawableFromNumber(this, inputString, false));

                String formattedNumber = CarmaCreditCard.getFormattedCardNumber(inputString);
                // The unformatted length is passed so that a cursor sitting at the end of the old
                // text can be detected.
                setCardNumberTextSilentEvent(formattedNumber, inputString.length());
            }
        }
    }

    public void onDateChangeEvent(CharSequence s) {
        // The separator turns darker once any month digit exists. Two digits move focus to the
        // year. Longer text matches no case and changes nothing.
        switch(s.length()) {
            case 0:
                dateSeparatorTextView.setTextColor(getResources().getColor(R.color.carma_grey_inactive_body));
                break;
            case 1:
                dateSeparatorTextView.setTextColor(getResources().getColor(R.color.carma_grey_body));
                break;
            case 2:
                dateSeparatorTextView.setTextColor(getResources().getColor(R.color.carma_grey_body));
                dateYearEditText.requestFocus();
                break;
        }
    }

    public void onYearDateChangeEvent(CharSequence s)
    {
        if(s.length() == 2) {
            cvvEditText.requestFocus();
        }
    }

    public void createCard() {
        // The bounce animation plays even when validation then fails.
        UI.Bounce(this, addCardImageButton);

        if(validateFields()) {

            //Create a stripe card to send the token
            String cc = cardNumberEditText.getText().toString().replaceAll("\\s", "");
            // These parses cannot throw here, because validateFields already rejected any month,
            // year or CVV that does not parse.
            int date_month = Integer.parseInt(dateMonthEditText.getText().toString());
            int date_year = Integer.parseInt(dateYearEditText.getText().toString());
            String cvv = cvvEditText.getText().toString();
            Card card = new Card(cc, date_month, date_year, cvv);

            // The Stripe Card's own check catches well-formed but invalid cards before any network
            // call is made.
            if(!card.validateCard()) {
                ErrorHandler.handleError(this, R.string.credit_management_card_not_valid);
            } else {
                // The screen stays locked until onCreateCardFailure unlocks it. On success the
                // activity finishes instead.
                UI.disableScreenAndStartSpinner(this, true);

                // The token request comes first, and flatMap feeds its result into
                // createCarmaCard. bindToLifecycle stops results after the activity goes away, and
                // observeOn delivers them on the main thread for the UI updates.
                creditManagementService.createStripeToken(card)
                        .flatMap(new Func1<CreditManagementService.StripeTokenObject, Observable<PaymentTokenModel>>() {
                            @Override
                            public Observable<PaymentTokenModel> call(CreditManagementService.StripeTokenObject stripeTokenObject) {
                                return creditManagementService.createCarmaCard(stripeTokenObject, nextIsDefault);
                            }
                        })
                        .compose(this.<PaymentTokenModel>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PaymentTokenModel>() {
                            @Override
                            public void call(PaymentTokenModel paymentTokenModel) {
                                onCreateCardSuccess(paymentTokenModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error from either the token step or the card step arrives
                                // here and is converted to a CarmaException.
                                onCreateCardFailure(ExceptionUtils.getCarmaException(throwable));
                            }
                        });

            }
        }
    }

    public void onCreateCardSuccess(PaymentTokenModel paymentTokenModel) {
        Intent cardDataIntent = new Intent();
        // The caller reads the created card from this extra when it gets RESULT_OK.
        cardDataIntent.putExtra("activity_result_data_key", paymentTokenModel);
        setResult(Activity.RESULT_OK, cardDataIntent);
        finish();
    }

    public void onCreateCardFailure(CarmaException exception) {
        // The screen locked in createCard is unlocked before the error is shown, so the user can
        // correct the fields and retry.
        UI.enableScreenAndStopSpinner(this);
        ErrorHandler.handleError(this, exception, "credit_management_error_");
    }

    public boolean validateFields()
    {
        String cc = cardNumberEditText.getText().toString();
        String dm = dateMonthEditText.getText().toString();
        String dy = dateYearEditText.getText().toString();
        String cvv = cvvEditText.getText().toString();

        // Every check runs without stopping at the first failure, so all bad fields are
        // highlighted at once. An empty field fails both its empty check and its parse.
        boolean valid = true;
        if(cc.equals("")) {
            cardNumberEditText.highlightAsInvalid();
            valid = false;
        }
        if(dm.equals("")) {
            dateMonthEditText.highlightAsInvalid();
            valid = false;
        }
        if(dy.equals("")) {
            dateYearEditText.highlightAsInvalid();
            valid = false;
        }
        if(cvv.equals("")) {
            cvvEditText.highlightAsInvalid();
            valid = false;
        }

        // Only numeric parsing is checked here. A month of "13" passes, and range checks are left
        // to the Card's validateCard.
        try {
            Integer.parseInt(dm);
        } catch (NumberFormatException e) {
            dateMonthEditText.highlightAsInvalid();
            valid = false;
        }
        try {
            Integer.parseInt(dy);
        } catch (NumberFormatException e) {
            dateYearEditText.highlightAsInvalid();
            valid = false;
        }
        // The CVV must parse as an int, so "12a" fails. The card number is only checked for
        // emptiness.
        try {
            Integer.parseInt(cvv);
        } catch (NumberFormatException e) {
            cvvEditText.highlightAsInvalid();
            valid = false;
        }
        return valid;
    }

    private void setCardNumberTextSilentEvent(String text, int oldLength)
    {
        skipNextTextChangeEvent = true;
        // The cursor is read before setText, because setText replaces the text and moves the
        // selection.
        int pos = cardNumberEditText.getSelectionEnd();
        cardNumberEditText.setText(text);
        // A cursor at the end of the old text goes to the end of the new text. For example, with
        // old length 5 and cursor 5, a 6-character formatted result puts the cursor at 6.
        if(pos == oldLength) {
            pos = text.length();
        }
        // Step over a separator space inserted by the formatting while typing forward
        if(creditCardNumberCursorPosition < pos) {
            // Only these four fixed positions are stepped past, and only when the recorded edit
            // start lies before the cursor.
            if(pos == 5 || pos == 10 || pos == 15 || pos == 20) {
                ++pos;
            }
        }
        cardNumberEditText.setSelection(pos);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the activity.
        UI.hideKeyboard(this);
        super.onBackPressed();
    }
}
