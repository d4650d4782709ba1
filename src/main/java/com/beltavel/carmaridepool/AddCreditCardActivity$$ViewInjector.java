/*
 * Connects the fields of AddCreditCardActivity to layout views by id and routes text and click
 * events to its handler methods. The month and year fields report finished text through
 * afterTextChanged. The card number field reports both before and during each edit, which the
 * activity needs to reformat the number and keep the cursor in place. The add button calls
 * createCard. reset clears the same seven view fields.
 */
package com.beltavel.carmaridepool;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;

/**
 * Binds the views and listeners of {@link com.beltavel.carmaridepool.AddCreditCardActivity}.
 */
public class AddCreditCardActivity$$ViewInjector<T extends com.beltavel.carmaridepool.AddCreditCardActivity> implements ButterKnife.Injector<T> {
    /**
     * Injects the declared view fields and listener methods of the specified Activity.
     *
     * @param finder A finder for UI elements.
     * @param target An Activity in which to inject.
     * @param source An Object to search for certain resources
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks each id up in source, and the description string names the field
        // and its handlers so that a missing view can be reported in the finder's error.
        view = finder.findRequiredView(source, R.id.image_card_logo, "field 'cardLogoImageView'");
        target.cardLogoImageView = finder.castView(view, R.id.image_card_logo, "field 'cardLogoImageView'");
        view = finder.findRequiredView(source, R.id.text_date_separator, "field 'dateSeparatorTextView'");
        target.dateSeparatorTextView = finder.castView(view, R.id.text_date_separator, "field 'dateSeparatorTextView'");
        // The month field also gets a text watcher, so the activity can recolor the date separator
        // and move focus to the year.
        view = finder.findRequiredView(source, R.id.edit_date_month, "field 'dateMonthEditText' and method 'onDateChangeEvent'");
        target.dateMonthEditText = finder.castView(view, R.id.edit_date_month, "field 'dateMonthEditText'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s,
                int start,
                int before,
                int count) {
            }
            @Override public void beforeTextChanged(CharSequence s,
                int start,
                int count,
                int after) {
            }
            @Override public void afterTextChanged(Editable s) {
                // castParam hands the final Editable to onDateChangeEvent as a CharSequence. The
                // other two watcher hooks do nothing for this field.
                target.onDateChangeEvent(finder.<CharSequence>castParam(s, "afterTextChanged", 0, "onDateChangeEvent", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.edit_date_year, "field 'dateYearEditText' and method 'onYearDateChangeEvent'");
        target.dateYearEditText = finder.castView(view, R.id.edit_date_year, "field 'dateYearEditText'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s,
                int start,
                int before,
                int count) {
            }
            @Override public void beforeTextChanged(CharSequence s,
                int start,
                int count,
                int after) {
            }
            @Override public void afterTextChanged(Editable s) {
                // The final year text goes to onYearDateChangeEvent, which moves focus to the CVV
                // field once two digits are entered.
                target.onYearDateChangeEvent(finder.<CharSequence>castParam(s, "afterTextChanged", 0, "onYearDateChangeEvent", 0));
            }
        });
        // The card number is the only field that uses both beforeTextChanged and onTextChanged.
        // afterTextChanged stays empty.
        view = finder.findRequiredView(source, R.id.edit_card_number, "field 'cardNumberEditText', method 'beforeCardNumberChange', and method 'onCardNumberChangeEvent'");
        target.cardNumberEditText = finder.castView(view, R.id.edit_card_number, "field 'cardNumberEditText'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s,
                int start,
                int before,
                int count) {
                // This runs after every change to the text, including the one caused by the
                // activity's own setText when it reformats the number. The activity's skip flag is
                // what stops that from looping.
                target.onCardNumberChangeEvent(s);
            }
            @Override public void beforeTextChanged(CharSequence s,
                int start,
                int count,
                int after) {
                // The start offset of the coming change is passed along, so the activity can
                // record where the user was editing before the text changes.
                target.beforeCardNumberChange(s, start, count, after);
            }
            @Override public void afterTextChanged(Editable s) {
            }
        });
        // The CVV field is only bound, with no listener, and is read directly when the card is
        // created.
        view = finder.findRequiredView(source, R.id.edit_cvv, "field 'cvvEditText'");
        target.cvvEditText = finder.castView(view, R.id.edit_cvv, "field 'cvvEditText'");
        view = finder.findRequiredView(source, R.id.add_card_image_button, "field 'addCardImageButton' and method 'createCard'");
        target.addCardImageButton = finder.castView(view, R.id.add_card_image_button, "field 'addCardImageButton'");
        // A debouncing click listener is used so that rapid repeat taps on the add button do not
        // each start a card creation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.createCard();
            }
        });
    }
    /**
    * Resets all declared {@link android.view.View View}-type fields in the specified {@link android.app.Activity Activity} to null.
    *
    * @param target An Activity instance to be reset.
    */
    @Override public void reset(T target) {
        // Only the view references are cleared. The listeners attached in inject stay on the views
        // themselves.
        target.cardLogoImageView = null;
        target.dateSeparatorTextView = null;
        target.dateMonthEditText = null;
        target.dateYearEditText = null;
        target.cardNumberEditText = null;
        target.cvvEditText = null;
        target.addCardImageButton = null;
    }
}
