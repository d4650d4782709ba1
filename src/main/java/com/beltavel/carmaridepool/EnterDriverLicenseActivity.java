/*
 * Collects a user's US driver-licence details, sends them to the server and then moves on.
 * onCreate fills the state spinner, pre-fills the form from a passed DriverLicense or else from
 * the current user, and parks a confirmation panel above its normal position. When verify is
 * tapped, validateForm checks every field and the licence goes to usersService. On success the
 * cached user is marked PENDING, and the panel slides down, pauses and slides back up.
 * openNextActivity then either continues the signup steps or just closes the screen, depending on
 * the boolean intent extra read in onCreate.
 */
package com.beltavel.carmaridepool;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.DriverLicense;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaValidationException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.USStates;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;
import com.beltavel.carmaridepool.util.ui.SpinnerWithHintAdapter;
import com.beltavel.carmaridepool.util.ui.UI;
import com.beltavel.carmaridepool.util.ui.Validation;
import com.beltavel.carmaridepool.util.ui.ViewMetrics;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EnterDriverLicenseActivity extends CarmaActivityActionBar {

    /**
     * Set in onCreate from INTENT_EXTRA_BACK_MENU; it decides whether openNextActivity starts
     * another screen before finishing.
     */
    private boolean openedFromSignupSteps;
    public static String INTENT_EXTRA_EXISTING_DATA = "INTENT_EXTRA_EXISTING_DATA";
    public static String INTENT_EXTRA_BACK_MENU = "INTENT_EXTRA_BACK_MENU";
    Logger logger = LoggerFactory.getLogger(EnterDriverLicenseActivity.class);

    @Inject RestAdapter restAdapter;
    @Inject UsersService usersService;
    @Inject CurrentUserService currentUserService;
    @Inject @Named("USER") Dao userWorm;

    ErrorHandlingEditText firstName;
    ErrorHandlingEditText middleName;
    ErrorHandlingEditText lastName;
    ErrorHandlingEditText licenseNumber;
    ErrorHandlingEditText dateOfBirth;
    Spinner stateSpinner;
    LinearLayout checkingPanel;
    CheckBox noMiddleNameCheckbox;
    LinearLayout driverLicenseContainer;

    View verifyLicenseButton;

    /**
     * The chosen birth date, kept apart from the formatted text in dateOfBirth; it is null until a
     * date is set and is passed to the DriverLicense on save.
     */
    private Date usersDateOfBirth;
    /**
     * Measured height of the checking panel; it stays 0 until the ViewMetrics callback runs, and
     * the slide animation uses its negative as the hidden position.
     */
    private int checkingPanelHeight = 0;
    /**
     * 0 means the middle-name field's full height has not been captured yet.
     */
    private int middleNameHeight = 0;

    /**
     * dl is optional and is added only when non-null; the boolean extra is always written, so
     * readers see an explicit false rather than a missing key.
     */
    public static Intent createIntent(Context activity, DriverLicense dl, boolean onBackMenu) {
        Intent intent = new Intent(activity, EnterDriverLicenseActivity.class);

        if(dl != null) {
            intent.putExtra(INTENT_EXTRA_EXISTING_DATA, dl);
        }
        if(onBackMenu) {
            intent.putExtra(INTENT_EXTRA_BACK_MENU, true);
        }
        else {
            intent.putExtra(INTENT_EXTRA_BACK_MENU, false);
        }

        return intent;
    }

    public void openNextActivity() {
        // opened during signup, continue with the next step
        if(openedFromSignupSteps) {
            Intent intent;
            // The commute step comes next only when the service says it is still needed; otherwise
            // the flow goes straight to home.
            if (usersService.isCommuteRequired()) {
                intent = SetCommuteActivity.createIntent(this);
            }
            else {
                intent = HomeActivity.createIntent(this);
            }
            startActivity(intent);
        }
        // Runs in both cases, so outside signup the screen simply closes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_enter_driver_license);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // keep the keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        analytics.track(EventTypes.PAGE_HIT, ScreenNames.ENTER_LICENSE_MANUAL);

        // set spinner data
        SpinnerWithHintAdapter mAdapter = new SpinnerWithHintAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> usStates = USStates.getStates();
        mAdapter.addAll(usStates);
        // The hint is appended after the states, so each index in usStates equals its spinner
        // position, which the region lookup below relies on.
        mAdapter.add(getString(R.string.signup_license_state_hint)); // spinner shows default hint

        stateSpinner.setAdapter(mAdapter);
        // The initial position comes from the adapter's count, at the end of the list where the
        // hint was added.
        stateSpinner.setSelection(stateSpinner.getAdapter().getCount());

        // check for an existing license
        DriverLicense existingLicense = (DriverLicense)getIntent().getSerializableExtra(INTENT_EXTRA_EXISTING_DATA);
        if(existingLicense != null) {
            if (!StringUtils.isNullOrEmpty(existingLicense.getFirstName())) {
                firstName.setText(existingLicense.getFirstName());
            }
            if (!StringUtils.isNullOrEmpty(existingLicense.getMiddleName())) {
                middleName.setText(existingLicense.getMiddleName());
            }
            if (!StringUtils.isNullOrEmpty(existingLicense.getLastName())) {
                lastName.setText(existingLicense.getLastName());
            }
            if (existingLicense.getDateOfBirthAsDate() != null) {
                // Goes through setDateOfBirth so that both usersDateOfBirth and the visible text
                // are set; writing only the text would leave the saved date null.
                setDateOfBirth(existingLicense.getDateOfBirthAsDate());
            }

            if (!StringUtils.isNullOrEmpty(existingLicense.getRegion())) {
                // A region not found among the states gives -1 and leaves the spinner on its
                // initial position; for example, a region equal to the fifth state name selects
                // position 4.
                int selectionIndex = usStates.indexOf(existingLicense.getRegion());
                if (selectionIndex != -1) {
                    stateSpinner.setSelection(selectionIndex);
                }
            }
            if (!StringUtils.isNullOrEmpty(existingLicense.getNumber())) {
                licenseNumber.setText(existingLicense.getNumber());
            }
        }
        // otherwise prefill the name from the current user
        else {
            try {
                // Only the name fields are pre-filled here; a DaoException is printed and the
                // names are left blank.
                User currentUser =  usersService.getCurrentUser();
                firstName.setText(currentUser.getFirstName());
                lastName.setText(currentUser.getLastName());
            } catch (DaoException e) {
                e.printStackTrace();
            }

        }

        // Removing the key listener stops typing into the date field, so the date can only come
        // from the picker opened by onDateOfBirthClick.
        dateOfBirth.setKeyListener(null);

        openedFromSignupSteps = getIntent().getBooleanExtra(INTENT_EXTRA_BACK_MENU, false);

        // measure the checking panel and move it out of view
        setupCheckingPanel();
    }

    public void setDateOfBirth(Date dob) {
        this.usersDateOfBirth = dob;
        dateOfBirth.setText(TimeFormatter.toLongDate(this, dob.getTime()));
    }

    @Override
    protected void onPause() {
        UI.hideKeyboard(this);
        super.onPause();
    }

    public void onSaveCardClick(){

        UI.Bounce(this, verifyLicenseButton);

        // check form contents on button click, in case it's empty or bad information
        try {
            // A failed check returns without building or sending anything.
            validateForm();
        } catch (CarmaValidationException e) {
            return;
        }

        // The country is fixed to "US"; the state is the spinner's selected text, which has
        // already passed isSpinnerWithHintInvalid.
        DriverLicense driverLicense = new DriverLicense(
                firstName.getText().toString(),
                middleName.getText().toString(),
                lastName.getText().toString(),
                "US",
                stateSpinner.getSelectedItem().toString(),
                licenseNumber.getText().toString(),
                usersDateOfBirth,
                null);
        driverLicense.setCarmaNote("Details provided using the Android Frontend app");

        UI.disableScreenAndStartSpinner(this, true);

        usersService
                .updateUserOnServer(driverLicense)
                .compose(this.<Response>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        UI.enableScreenAndStopSpinner(EnterDriverLicenseActivity.this);

                        // update locally if there are no errors
                        updateDriverLicenseStateLocally();

                        analytics.track(EventTypes.LICENSE_ADDED, ScreenNames.ENTER_LICENSE_MANUAL);
                        animateCheckingPanel();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UI.enableScreenAndStopSpinner(EnterDriverLicenseActivity.this);
                        // The form stays filled, so the user can correct it and tap verify again.
                        ErrorHandler.handleError(EnterDriverLicenseActivity.this, ExceptionUtils.getCarmaException(throwable), "driver_license_error_");
                    }
                });
    }

    // the text next to the verify button does the same as the button
    public void onSaveCardTextClick() {
        onSaveCardClick();
    }

    protected void validateForm() throws CarmaValidationException{

        // check every field so all errors are shown
        boolean hasErrors = Validation.isFieldEmpty(licenseNumber);
        // |= keeps every check running instead of stopping at the first failure; for example, an
        // empty licence number and an empty last name are both flagged, and one exception is
        // thrown.
        hasErrors |= Validation.isSpinnerWithHintInvalid(this, stateSpinner);
        hasErrors |= Validation.isFieldEmpty(dateOfBirth);
        hasErrors |= Validation.isFieldEmpty(lastName);
        hasErrors |= Validation.isFieldEmpty(firstName);

        if(!noMiddleNameCheckbox.isChecked()) {
            hasErrors |= Validation.isFieldEmpty(middleName);
        }

        if(hasErrors) throw new CarmaValidationException(null);
    }

    void onDateOfBirthClick(View v) {
        UI.hideKeyboard(this);

        Calendar newCalendar = Calendar.getInstance();
        if(usersDateOfBirth != null) {
            newCalendar.setTime(usersDateOfBirth);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like GregorianCalendar's, so the value passes
                // straight through; picking the fifth day of the third month gives monthOfYear 2
                // and dayOfMonth 5.
                setDateOfBirth(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    private void setupCheckingPanel() {
        // When ViewMetrics reports the panel's size, the panel is moved to y = -height, just above
        // its normal spot; a 120-pixel panel sits at -120.
        ViewMetrics.getMetrics(checkingPanel, new ViewMetrics.ViewMetricsCallback() {
            @Override
            public void call(int width, int height) {
                checkingPanelHeight = height;
                checkingPanel.setY(-height);
            }
        });

    }

    private void animateCheckingPanel() {
        // disable the main form
        UI.disableView(this, driverLicenseContainer);

        checkingPanel.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
        }

        // Slides the panel from -height to 0, waits for the checking-panel pause, then slides it
        // back to -height with no wait, and only after that opens the next activity; with a height
        // of 120 the path is -120 to 0 to -120.
        runAnimation(-checkingPanelHeight, 0, UI.getDriverLicenseCheckingPanelPauseMS(), new Runnable() {
            @Override
            public void run() {
                runAnimation(0, -checkingPanelHeight, 0, new Runnable() {
                    @Override
                    public void run() {
                        openNextActivity();
                    }
                });
            }
        });

    }

    /**
     * Animates the panel's y over the platform's long animation time, then waits delay ms before
     * running the callback.
     */
    private void runAnimation(int from, int to, final int delay, final Runnable callback) {
        UI.animateY(checkingPanel,
                from,
                to,
                getResources().getInteger(android.R.integer.config_longAnimTime),
                new UI.OnAnimationCompletion() {
                    @Override
                    public void onAnimationCompletion() {
                        checkingPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed post can fire after the activity is gone, so the
                                // callback, which may open the next screen, is skipped in that
                                // case.
                                if (isActivityDestroyed())
                                    return;
                                if(callback != null) {
                                    callback.run();
                                }
                            }
                        }, delay);
                    }
                }
        );

    }

    /**
     * Marks the cached user's licence PENDING after a successful upload, creating a blank licence
     * if none exists; a null or unreadable user leaves the cache untouched.
     */
    private void updateDriverLicenseStateLocally() {

        User currentUser;
        try {
            currentUser = usersService.getCurrentUser();
            if(currentUser == null) {
                return;
            }
        }
        catch(DaoException daoException) {
            ErrorHandler.logError("[EnterDriverLicenseActivity] - updateDriverLicenseStateLocally(), error reading current user", daoException);
            return;
        }

        DriverLicense driverLicense = currentUser.getDriverLicense();
        if(driverLicense == null) {
            driverLicense = new DriverLicense();
        }
        else {
            if(driverLicense.getLicenseCheckStatus() != null && "OK".equals(driverLicense.getLicenseCheckStatus())) {
                // license already verified, keep its status
                return;
            }
        }

        driverLicense.setLicenseCheckStatus("PENDING");
        currentUser.setDriverLicense(driverLicense);

        try {
            // A write failure is only logged, so the server update still counts as done and the
            // animation continues.
            usersService.updateCachedUser(currentUser);
        }
        catch(DaoException daoException) {
            ErrorHandler.logError("[EnterDriverLicenseActivity] - updateDriverLicenseStateLocally(), error saving updated user", daoException);
        }

    }

    public void onNoMiddleNameCheckboxClick(View v) {
        // The height is taken on the first click and reused for every later expand.
        if(middleNameHeight == 0) {
            middleNameHeight = middleName.getHeight();
        }
        if(noMiddleNameCheckbox.isChecked()) {
            // Checked collapses the field from its stored height to 0; unchecked grows it back to
            // that height.
            UI.animateHeight(middleName, middleNameHeight, 0, UI.getBookingAnimationDelayMS(), null);
        }
        else {
            UI.animateHeight(middleName, 0, middleNameHeight, UI.getBookingAnimationDelayMS(), null);
        }
    }
}
