package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.util.ui.SignupActivityHelper;

/**
 * Profile editor shown at the first login. There is no up navigation, the email is locked, the
 * work section is hidden, and finishing continues the signup flow instead of returning.
 */
public class EditProfileOnFirstLoginActivity extends EditProfileActivity {

    public static Intent createIntent(Activity activity)
    {
        // no avatar size is known here, pass 0
        int avatarSize = 0;
        Intent intent = new Intent(activity, EditProfileOnFirstLoginActivity.class);
        intent.putExtra("INTENT_EXTRA_AVATAR_SIZE", avatarSize);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // adjust the view for the first login
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Email cannot be changed here: the field is disabled, greyed out and unfocusable. Its
        // next-focus targets are cleared below.
        emailAddress.setEnabled(false);
        emailAddress.setTextColor(getResources().getColor(R.color.carma_grey_inactive_body));
        emailAddress.setFocusable(false);

        // confirm button
        confirmDetailsTextView.setText(getString(R.string.edit_profile_lets_go_button));

        // get rid of the employer card and headers all together
        workInfoHeader.setVisibility(View.GONE);
        company.setVisibility(View.GONE);
        position.setVisibility(View.GONE);
        workInfoFooter.setVisibility(View.GONE);

        // remove some focus items
        emailAddress.setNextFocusDownId(View.NO_ID);
        emailAddress.setNextFocusForwardId(View.NO_ID);
        emailAddress.setNextFocusRightId(View.NO_ID);
    }

    /**
     * Finishing the first profile edit continues the signup flow. Every successful outcome of the
     * helper starts HomeActivity, whatever User it returns.
     */
    @Override
    protected void onFinishActivity() {
        // register the user with Intercom
        usersService.registerUserWithIntercom();

        // open the next screen of the signup flow
        SignupActivityHelper.openNextActivity(usersService, userWorm, this, new SignupActivityHelper.SignupActivityResult() {
            @Override
            public void onSuccess(User result) {
                // only go to home activity here
                startActivity(HomeActivity.createIntent(EditProfileOnFirstLoginActivity.this));
            }
        });

    }
}
