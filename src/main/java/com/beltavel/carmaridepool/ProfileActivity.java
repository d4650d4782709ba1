/*
 * Shows the signed-in user's profile: name, employment, a round avatar and rows of verification
 * badges, with menu and button actions to edit the profile or log out. onCreate loads the current
 * user through fillInMutableFields and, if one was found, builds the badges once. Returning from
 * the edit screen refills only the text and the avatar. Badges are laid out three per horizontal
 * row, and a final row holding exactly two is padded with equal spacers on both sides.
 * avatarHeight is set when an avatar is loaded and is handed to the edit screen.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.CloudinaryImage;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.UI;

import javax.inject.Inject;
import javax.inject.Named;

public class ProfileActivity extends CarmaActivityActionBar {

    /**
     * Plain intent with no extras; the screen reads everything it shows from the current user.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, ProfileActivity.class);
    }

    @InjectView(R.id.user_avatar) ImageView userAvatar;
    @InjectView(R.id.full_name) TextView fullName;
    @InjectView(R.id.current_employment) TextView currentEmployment;
    @InjectView(R.id.verifications) LinearLayout verifications;

    @Inject
    @Named("USER")
    Dao userWorm;
    @Inject
    CurrentUserService currentUserService;
    @Inject
    UsersService usersService;

    /**
     * Null until fillInMutableFields runs, and it stays null if no user is cached, in which case
     * the activity finishes.
     */
    private User currentUser = null;
    /**
     * The last photo URL loaded into the avatar; fillInMutableFields compares against it to skip
     * reloading an unchanged photo.
     */
    private String currentUserPhotoUrl = null;
    /**
     * Stays 0 if the user has no photo URL, and onEditProfile then passes that 0 on.
     */
    private int avatarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_profile);
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_PROFILE);
        // Must run after ButterKnife.inject, because it writes into the injected text views.
        fillInMutableFields();
        // Badges are built only here; onActivityResult does not rebuild them, since appending to
        // verifications again would add a second set of rows.
        if (currentUser != null) {
            renderVerifications(currentUser);
        }
    }

    private void updateUserAvatar(int photoSize) {
        // The same size is used for width and height. The image is made round before Glide loads
        // it into userAvatar, and Glide caches the source data on disk.
        final String photoUrl =
                CloudinaryImage
                        .create(currentUserPhotoUrl)
                        .resize(photoSize, photoSize)
                        .makeRound()
                        .toUrl();
        Glide
                .with(this)
                .load(photoUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(userAvatar);
    }

    private void fillInMutableFields(){
        try {
            currentUser = usersService.getCurrentUser();
        } catch (DaoException e){
            // A storage failure propagates as an unchecked Error instead of being handled here.
            throw new Error(e);
        }
        if(currentUser == null){
            // finish does not stop onCreate from continuing, but the null check there skips the
            // badges.
            finish();
        } else {
            // The first and last name are joined with a single space.
            fullName.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
            currentEmployment.setText(currentUser.getCurrentEmploymentDisplayString(this));

            // The avatar reloads only when the user has a non-empty URL that differs from the last
            // one loaded; for example, returning from the edit screen with the same URL skips the
            // load.
            if (currentUser.getPhotoUrl() != null && !currentUser.getPhotoUrl().isEmpty()
                    && (
                    currentUserPhotoUrl == null || !currentUserPhotoUrl.equals(currentUser.getPhotoUrl()
                    ))) {
                currentUserPhotoUrl = currentUser.getPhotoUrl();
                // Converts 192 dp into pixels for the current screen; that value becomes both the
                // avatar size and avatarHeight.
                avatarHeight = UI.DPToPixel(this, 192);
                updateUserAvatar(avatarHeight);
            }
        }
    }

    /**
     * Returns the row that received the badge so the caller can pass it back in. A null or full
     * row starts a new one: with four badges, the fourth sees a row of three and opens a second
     * row.
     */
    private LinearLayout addVerification(int icon, int text, LinearLayout linearLayout){
        if(linearLayout == null || linearLayout.getChildCount() == 3){
            linearLayout = getNewLinearLayout();
            verifications.addView(linearLayout);
        }

        // Inflating with the row as parent but attachToRoot false gives the badge layout params
        // for that row without adding it during inflation; addView below attaches it.
        RelativeLayout verification = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_icon_with_caption, linearLayout, false);
        ((ImageView)verification.findViewById(R.id.icon)).setImageDrawable(getResources().getDrawable(icon));
        ((TextView)verification.findViewById(R.id.text)).setText(text);
        linearLayout.addView(verification);

        return linearLayout;
    }

    /**
     * Badges are checked in a fixed order (driver, LinkedIn, card, Facebook), and each is added
     * only when its condition holds, so a badge's row position depends on which of the earlier
     * badges apply.
     */
    private void renderVerifications(User user){
        LinearLayout lastInflatedRow = null;

        // The driver badge appears if the license check status is exactly OK, or if validations
        // mark the user as a verified driver.
        if((user.getDriverLicense() != null && "OK".equals(user.getDriverLicense().getLicenseCheckStatus())) ||
            (user.getValidations() != null && user.getValidations().isVerifiedDriver())){
            lastInflatedRow = addVerification(R.drawable.verif_driver, R.string.verif_driver, lastInflatedRow);
        }

        if(user.getValidations() != null && user.getValidations().isConnectedLinkedIn()) {
            lastInflatedRow = addVerification(R.drawable.verif_linkedin, R.string.verif_linkedin, lastInflatedRow);
        }

        if(user.getValidations() != null && user.getValidations().isHasValidCard()){
            lastInflatedRow = addVerification(R.drawable.verif_ccard, R.string.verif_ccard, lastInflatedRow);
        }


        if(user.getValidations() != null && user.getValidations().isConnectedFacebook()){
            lastInflatedRow = addVerification(R.drawable.verif_facebook, R.string.verif_facebook, lastInflatedRow);
        }

        // With no badges, lastInflatedRow is still null and processLastRow returns without
        // padding.
        processLastRow(lastInflatedRow);
    }

    private LinearLayout getNewLinearLayout() {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Each row spans the full width and has a top margin of activity_vertical_margin, which
        // spaces consecutive rows apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (getResources().getDimension(R.dimen.activity_vertical_margin)), 0, 0);
        linearLayout.setLayoutParams(params);

        return linearLayout;
    }

    private void processLastRow(LinearLayout lastRow) {
        // Only a row of exactly two badges is padded; rows of one or three are left as they are.
        // For example, three badges fill one row untouched, while five leave a last row of two
        // that gets spacers.
        if (lastRow == null || lastRow.getChildCount() == 0 || lastRow.getChildCount() != 2){
            return;
        }

        // Pad a two-item row on both sides so its items are centered
        lastRow.addView(createHalfLinearLayout(), 0);
        lastRow.addView(createHalfLinearLayout());
    }

    private LinearLayout createHalfLinearLayout() {
        final LinearLayout halfLinearLayout = new LinearLayout(this);
        // Zero width with weight 0.5 gives the two spacers equal shares of the row's weighted
        // space, one before and one after the pair.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = .5f;
        halfLinearLayout.setLayoutParams(params);
        return halfLinearLayout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_profile_activity, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Only the edit item is handled here; every other item is left to the parent
                // class.
                onEditProfile();
                break;

            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    public void onEditProfile() {
        final Intent intent = EditProfileActivity.createIntent(this, avatarHeight);
        // Request code 101 is what onActivityResult checks before refreshing the fields.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.logout)
    protected void onLogoutClick(View v) {
        // The click is recorded before LogoutManager runs, with ForceLogout.False passed for this
        // button-driven logout.
        analytics.track(EventTypes.MENU_PROFILE_LOGOUT_CLICKED, ScreenNames.MENU_PROFILE);
        LogoutManager.logout(this, LogoutManager.ForceLogout.False);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes after any return from the edit screen, whatever the result code, reloading the
        // avatar only if its URL changed.
        if(requestCode == 101){
            fillInMutableFields();
        }
    }

    @OnClick(R.id.verifications)
    public void onVerificationsClick(View view){
        // Only records the click; nothing else happens.
        analytics.track(EventTypes.MENU_PROFILE_VERIFICATION_CLICKED, ScreenNames.MENU_PROFILE);
    }
}
