/*
 * Shows the signed-in user's driver-license status and lets the user add a license or send an
 * email about it. On each resume it first renders from the locally held current user and logs out
 * if none is available. It then asks the service for a fresh copy and re-renders on success if the
 * activity is still alive. updateUI maps the license check status to one of four card states: add,
 * verified ("OK"), pending ("PENDING") or any other value. Layout inflation, view binding and
 * back-key handling come from the base class through the three-argument onCreate.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.beltavel.carmaridepool.carmaapi.FetchUserAPICallback;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.Share;
import com.beltavel.carmaridepool.util.ui.UI;

import javax.inject.Inject;
import javax.inject.Named;

public class DriverLicenseChoiceActivity extends DriverLicenseChoiceBaseActivity {

    @InjectView(R.id.logo)
    ImageView cardLogo;
    @InjectView(R.id.title)
    TextView cardTitle;
    @InjectView(R.id.subtitle)
    TextView cardSubtitle;

    @InjectView(R.id.add_card_choice_panel)
    LinearLayout addCardChoicePanel;
    @InjectView(R.id.email_panel)
    LinearLayout emailPanel;
    @InjectView(R.id.email_caption)
    TextView emailCaption;

    /**
     * Set again on every updateUI call and null until the first one.
     */
    private String licenseStatus = null;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    UsersService usersService;

    @Inject
    @Named("USER")
    Dao userWorm;

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, DriverLicenseChoiceActivity.class);
        // The base onCreate reads this extra into isBackAllowed; without it the back key would be
        // swallowed on this screen.
        intent.putExtra(INTENT_EXTRA_IS_BACK_ALLOWED, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // false keeps the action bar visible with its up arrow; the base call also binds the
        // views, so the card fields can be used after it.
        super.onCreate(savedInstanceState, R.layout.activity_driver_license_choice, false);
        screenName = ScreenNames.MENU_LICENCE;
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_LICENCE);
        // Because of this, editDetailsManually passes false as the last flag when manual entry is
        // opened from here.
        openedFromMenu = true;
    }

    protected void onResume() {
        super.onResume();

        // A null current user is turned into a DaoException so it takes the same path as a read
        // failure: log, log out and return before any network fetch starts.
        try {
            User currentUser = usersService.getCurrentUser();
            if(currentUser==null) {
                throw new DaoException(new Exception());
            }
            updateUI(currentUser);
        } catch (DaoException e) {
            ErrorHandler.logError(e.toString());
            LogoutManager.logout(this);
            return;
        }

        // The result can arrive after the activity is gone, hence the destroyed check before
        // touching views; a failure only logs and leaves the cached rendering in place.
        usersService.fetchCurrentUser(new FetchUserAPICallback(){

            @Override
            public void onSuccess(User user) {
                if(!isActivityDestroyed()) {
                    updateUI(user);
                }
            }

            @Override
            public void onFailure(CarmaException exception) {
                ErrorHandler.logError(exception.toString());
            }
        });
    }

    /**
     * A license counts only if it is present with an id above 0; otherwise the status stays null.
     * For example, a license with id 0 and status "OK" still renders the add-license card, and any
     * other non-empty status falls through to the rider-only card.
     */
    private void updateUI(User currentUser){

        // Reset on each call so a status from an earlier render cannot carry over into this one.
        licenseStatus = null;
        if(currentUser.getDriverLicense()!=null && currentUser.getDriverLicense().getId()>0) {
            licenseStatus = currentUser.getDriverLicense().getLicenseCheckStatus();
        }

        // A null or empty status means no license; this is the only branch that shows the add
        // panel and hides the email panel.
        if(StringUtils.isNullOrEmpty(licenseStatus)){

            cardTitle.setText(R.string.driver_license_choice_title_add_license);
            cardLogo.setImageResource(R.drawable.license_addcard);
            cardSubtitle.setText(R.string.driver_license_choice_subtitle_add_license);

            addCardChoicePanel.setVisibility(View.VISIBLE);
            emailPanel.setVisibility(View.GONE);
            emailCaption.setText(R.string.driver_license_choice_email_status_add_license);
        }
        else
        if(licenseStatus.equals("OK")) {

            cardTitle.setText(R.string.driver_license_choice_title_verified);
            cardLogo.setImageResource(R.drawable.license_verified);
            cardSubtitle.setText(R.string.driver_license_choice_subtitle_verified);

            addCardChoicePanel.setVisibility(View.GONE);
            emailPanel.setVisibility(View.VISIBLE);
            emailCaption.setText(R.string.driver_license_choice_email_status_changed);

        }else if(licenseStatus.equals("PENDING")) {

            cardTitle.setText(R.string.driver_license_choice_title_pending);
            cardLogo.setImageResource(R.drawable.license_pending);
            cardSubtitle.setText(R.string.driver_license_choice_subtitle_pending);

            addCardChoicePanel.setVisibility(View.GONE);
            emailPanel.setVisibility(View.VISIBLE);
            emailCaption.setText(R.string.driver_license_choice_email_enquire);

        }else{

            cardTitle.setText(R.string.driver_license_choice_title_rideronly);
            cardLogo.setImageResource(R.drawable.license_rideronly);
            cardSubtitle.setText(R.string.driver_license_choice_subtitle_rideronly);

            addCardChoicePanel.setVisibility(View.GONE);
            emailPanel.setVisibility(View.VISIBLE);
            emailCaption.setText(R.string.driver_license_choice_email_enquire);
        }
    }

    public void onEmailCarmaClick(View v) {
        // Plays the bounce, then hands Share.open a driver-license subject and a signature built
        // from usersService, then tracks the click for this screen.
        UI.Bounce(this, v);
        Share.open(this, getString(R.string.about_email_title_driver_license),
                Share.getUserSignatureForEmail(this, usersService));
        analytics.track(EventTypes.EMAIL_CLICKED, ScreenNames.MENU_LICENCE);
    }
}
