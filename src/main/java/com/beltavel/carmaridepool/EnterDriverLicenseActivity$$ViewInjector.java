/*
 * Binds the views of the driver-licence layout into EnterDriverLicenseActivity's fields and wires
 * its click handlers. inject looks up each id in the given source, casts the view to the field's
 * type and stores it. Four of the views also get debounced click listeners that call back into the
 * activity. reset clears the ten view fields again and leaves the listeners on the views.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;

public class EnterDriverLicenseActivity$$ViewInjector<T extends EnterDriverLicenseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that error; castView reuses the text if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.driver_license_checking_panel, "field 'checkingPanel'");
    target.checkingPanel = (LinearLayout) finder.castView(view, R.id.driver_license_checking_panel, "field 'checkingPanel'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = (ErrorHandlingEditText) finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.middle_name, "field 'middleName'");
    target.middleName = (ErrorHandlingEditText) finder.castView(view, R.id.middle_name, "field 'middleName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
    target.lastName = (ErrorHandlingEditText) finder.castView(view, R.id.last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.date_of_birth, "field 'dateOfBirth' and method 'onDateOfBirthClick'");
    target.dateOfBirth = (ErrorHandlingEditText) finder.castView(view, R.id.date_of_birth, "field 'dateOfBirth'");
    // DebouncingOnClickListener ignores repeated clicks until the next main-thread cycle, so a
    // quick double tap calls onDateOfBirthClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateOfBirthClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.state_spinner, "field 'stateSpinner'");
    target.stateSpinner = (Spinner) finder.castView(view, R.id.state_spinner, "field 'stateSpinner'");
    view = finder.findRequiredView(source, R.id.license_number, "field 'licenseNumber'");
    target.licenseNumber = (ErrorHandlingEditText) finder.castView(view, R.id.license_number, "field 'licenseNumber'");
    view = finder.findRequiredView(source, R.id.verify_license, "field 'verifyLicenseButton' and method 'onSaveCardClick'");
    // Kept as a plain View with no cast, so a widget of any type with this id fits;
    // onSaveCardClick takes no View argument.
    target.verifyLicenseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.no_middlename_checkbox, "field 'noMiddleNameCheckbox' and method 'onNoMiddleNameCheckboxClick'");
    target.noMiddleNameCheckbox = (CheckBox) finder.castView(view, R.id.no_middlename_checkbox, "field 'noMiddleNameCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoMiddleNameCheckboxClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enter_driver_license_container, "field 'driverLicenseContainer'");
    target.driverLicenseContainer = (LinearLayout) finder.castView(view, R.id.enter_driver_license_container, "field 'driverLicenseContainer'");
    // This view gets only a listener and no field, and it reaches the same save flow through
    // onSaveCardTextClick.
    view = finder.findRequiredView(source, R.id.verify_license_text, "method 'onSaveCardTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveCardTextClick();
      }
    });
  }

  /**
   * Nulls exactly the fields that inject assigned; activity code that touches them afterwards
   * throws NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.checkingPanel = null;
    target.firstName = null;
    target.middleName = null;
    target.lastName = null;
    target.dateOfBirth = null;
    target.stateSpinner = null;
    target.licenseNumber = null;
    target.verifyLicenseButton = null;
    target.noMiddleNameCheckbox = null;
    target.driverLicenseContainer = null;
  }
}
