/*
 * Binds the views of the profile editing layout to the activity's fields and routes their events
 * to its handler methods. inject looks up each view by id, casts it to the field's type and stores
 * it, then attaches click, focus or text listeners that call back into the activity; reset clears
 * the stored references. Every lookup is required, so all of these ids must exist in the content
 * view. Listeners stay attached after reset; only the field references are cleared.
 */
package com.beltavel.carmaridepool;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditProfileBaseActivity$$ViewInjector<T extends com.beltavel.carmaridepool.EditProfileBaseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field and method description when the id is absent,
        // and castView fails the same way when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onClickAvatar'");
        target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
        // The debouncing listener ignores repeated clicks in quick succession, so a fast double
        // tap does not open the photo picker twice.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0) {
              target.onClickAvatar(p0);
            }
          });
        // The prompt under the avatar gets its own listener, and the activity forwards it to the
        // avatar handler, so both open the photo picker.
        view = finder.findRequiredView(source, R.id.user_avatar_click_prompt, "field 'userAvatarPrompt' and method 'onClickAvatarClickPrompt'");
        target.userAvatarPrompt = finder.castView(view, R.id.user_avatar_click_prompt, "field 'userAvatarPrompt'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0) {
              target.onClickAvatarClickPrompt(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
        target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
        view = finder.findRequiredView(source, R.id.first_name_msg, "field 'firstNameMsg'");
        target.firstNameMsg = finder.castView(view, R.id.first_name_msg, "field 'firstNameMsg'");
        view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
        target.lastName = finder.castView(view, R.id.last_name, "field 'lastName'");
        view = finder.findRequiredView(source, R.id.last_name_msg, "field 'lastNameMsg'");
        target.lastNameMsg = finder.castView(view, R.id.last_name_msg, "field 'lastNameMsg'");
        view = finder.findRequiredView(source, R.id.phone_country, "field 'phoneCountry' and method 'onPhoneCountryClick'");
        target.phoneCountry = finder.castView(view, R.id.phone_country, "field 'phoneCountry'");
        // Focus changes in both directions are forwarded with the hasFocus flag; the activity
        // opens the country list only when the field gains focus.
        view.setOnFocusChangeListener(
          new View.OnFocusChangeListener() {
            @Override public void onFocusChange(
              android.view.View p0,
              boolean p1) {
              target.onPhoneCountryClick(
                p1
              );
            }
          });
        // Only onTextChanged is forwarded for the prefix, with no arguments; the activity reads
        // the prefix length itself to decide whether to move focus.
        view = finder.findRequiredView(source, R.id.phone_prefix, "field 'phonePrefix' and method 'onPrefixChanged'");
        target.phonePrefix = finder.castView(view, R.id.phone_prefix, "field 'phonePrefix'");
        ((TextView) view).addTextChangedListener(
          new TextWatcher() {
            @Override public void afterTextChanged(
              android.text.Editable p0) {
            }
            @Override public void beforeTextChanged(
              java.lang.CharSequence p0,
              int p1,
              int p2,
              int p3) {
            }
            @Override public void onTextChanged(
              java.lang.CharSequence p0,
              int p1,
              int p2,
              int p3) {
              target.onPrefixChanged(
              );
            }
          });
        // The number field needs two callbacks: beforeTextChanged records where the edit starts
        // and afterTextChanged regroups the digits, so the activity can place the cursor correctly
        // after inserting a space.
        view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber', method 'beforePhoneNumberChange', and method 'onPhoneNumberChange'");
        target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
        ((TextView) view).addTextChangedListener(
          new TextWatcher() {
            // The activity rewrites this Editable with setText, which re-enters both callbacks;
            // its skip flag keeps that rewrite from being handled twice.
            @Override public void afterTextChanged(
              android.text.Editable p0) {
              target.onPhoneNumberChange(
                p0
              );
            }
            // Passes the start offset of the pending edit, which the activity keeps as the cursor
            // position from before the change.
            @Override public void beforeTextChanged(
              java.lang.CharSequence p0,
              int p1,
              int p2,
              int p3) {
              target.beforePhoneNumberChange(
                p0,
                p1,
                p2,
                p3
              );
            }
            @Override public void onTextChanged(
              java.lang.CharSequence p0,
              int p1,
              int p2,
              int p3) {
            }
          });
        // phoneMsg is only stored here; the activity makes it the shared error label of both
        // prefix and number.
        view = finder.findRequiredView(source, R.id.phone_msg, "field 'phoneMsg'");
        target.phoneMsg = finder.castView(view, R.id.phone_msg, "field 'phoneMsg'");
        view = finder.findRequiredView(source, R.id.email_address, "field 'emailAddress'");
        target.emailAddress = finder.castView(view, R.id.email_address, "field 'emailAddress'");
        view = finder.findRequiredView(source, R.id.email_address_msg, "field 'emailAddressMsg'");
        target.emailAddressMsg = finder.castView(view, R.id.email_address_msg, "field 'emailAddressMsg'");
        view = finder.findRequiredView(source, R.id.work_info_header, "field 'workInfoHeader'");
        target.workInfoHeader = finder.castView(view, R.id.work_info_header, "field 'workInfoHeader'");
        view = finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = finder.castView(view, R.id.company, "field 'company'");
        view = finder.findRequiredView(source, R.id.position, "field 'position'");
        target.position = finder.castView(view, R.id.position, "field 'position'");
        view = finder.findRequiredView(source, R.id.work_info_footer, "field 'workInfoFooter'");
        target.workInfoFooter = finder.castView(view, R.id.work_info_footer, "field 'workInfoFooter'");
        // The confirm button runs the subclass's onSave, debounced like the avatar clicks.
        view = finder.findRequiredView(source, R.id.confirm_details_button, "field 'confirmDetailsImageButton' and method 'onSave'");
        target.confirmDetailsImageButton = finder.castView(view, R.id.confirm_details_button, "field 'confirmDetailsImageButton'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0) {
              target.onSave();
            }
          });
        view = finder.findRequiredView(source, R.id.confirm_details_textview, "field 'confirmDetailsTextView'");
        target.confirmDetailsTextView = finder.castView(view, R.id.confirm_details_textview, "field 'confirmDetailsTextView'");
    }

    /**
     * Clears every field set by inject so the activity keeps no view references; the listeners are
     * not detached.
     */
    @Override public void reset(T target) {
        target.userAvatar = null;
        target.userAvatarPrompt = null;
        target.firstName = null;
        target.firstNameMsg = null;
        target.lastName = null;
        target.lastNameMsg = null;
        target.phoneCountry = null;
        target.phonePrefix = null;
        target.phoneNumber = null;
        target.phoneMsg = null;
        target.emailAddress = null;
        target.emailAddressMsg = null;
        target.workInfoHeader = null;
        target.company = null;
        target.position = null;
        target.workInfoFooter = null;
        target.confirmDetailsImageButton = null;
        target.confirmDetailsTextView = null;
    }
}
