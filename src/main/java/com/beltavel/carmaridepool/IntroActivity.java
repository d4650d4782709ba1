/*
 * Runs the app's entry screen. A user who is already signed in never sees it: it picks either the
 * first-login profile editor or the home screen and finishes at once. Otherwise it shows a paged
 * intro whose last page holds the Facebook and LinkedIn sign-in buttons, and onPageScrolled moves
 * and scales the logo and updates the dot indicators as the pager scrolls. A successful sign-in
 * flows from the login callbacks through fetchUserPreferencesAndOpenHomeScreen and openHomeScreen,
 * which registers the push token in the background, and back to checkSignupAndOpenNextActivity. A
 * 401 from the server sends the user to a signup screen instead.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.carmaapi.APICallback;
import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.intro.IntroSliderPageAdapter;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserPreferenceList;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.LinkedInService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.AndroidPackageManager;
import com.beltavel.carmaridepool.util.DenaliLoginUtil;
import com.beltavel.carmaridepool.util.DeviceUuidFactory;
import com.beltavel.carmaridepool.util.FacebookLoginUtil;
import com.beltavel.carmaridepool.util.JSON;
import com.beltavel.carmaridepool.util.LinkedInUtils;
import com.beltavel.carmaridepool.util.Network;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.NoConnectionDialog;
import com.beltavel.carmaridepool.util.ui.UI;
import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAppErrorCode;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;

import io.intercom.android.sdk.Intercom;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the intro slides and the login page.
 * Users who are already logged in are sent straight on to the next screen.
 */
public class IntroActivity extends CarmaActivity implements ViewPager.OnPageChangeListener, AuthListener {

    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger(IntroActivity.class);

    @Inject
    CurrentUserService currentUserService;

    @Inject
    LinkedInService linkedInService;

    @Inject
    UsersService usersService;

    /**
     * Shared store, qualified "SHARED", into which fetchFeatureToggles writes the unauthenticated
     * feature toggles.
     */
    @Inject
    @Named("SHARED")
    Dao sharedWorm;

    /**
     * Bound by the view injector after setContentView; it stays null on the signed-in path, where
     * no layout is inflated.
     */
    ImageView appLogo;

    RelativeLayout mainWindow;

    private int width;

    private IntroSliderPageAdapter adapter;

    /**
     * Index of the last pager page, which holds the sign-in buttons; onCreate sets it from the
     * adapter's page count.
     */
    private int loginPage;

    /**
     * One image per entry of indicatorIds, looked up in onCreate in the same order, so dot i marks
     * page i.
     */
    ImageView[] indicators;

    private Drawable dotSel;

    private Drawable dotSelWhite;

    private Drawable dotUnsel;

    /**
     * Six dots; a page index beyond the sixth highlights none of them.
     */
    private int[] indicatorIds = new int[]{
            R.id.dot_0,
            R.id.dot_1,
            R.id.dot_2,
            R.id.dot_3,
            R.id.dot_4,
            R.id.dot_5
    };

    /**
     * Page whose dot is currently highlighted. The starting value of -1 makes the first
     * onPageScrolled call repaint every dot, and onClickAppLogo also reads this value.
     */
    private int currentIndicator = -1;

    ViewPager viewPager;

    /**Logo position and size metrics used to animate the logo while sliding*/
    private int originalAppLogoLeft = -1;
    private int middleAppLogoTopPx;
    private int appLogoWidthPx;
    private int appLogoHeightPx;
    private int originalAppLogoTopPx;
    private int finalAppLogoTopPx;

    /**Used to open the tools activity we click certain number of times in app logo*/
    private int hiddenClickCount = 0;

    /**
     * Created only on the not-signed-in path in onCreate, before any button can be clicked.
     */
    private FacebookLoginUtil facebookLoginUtil;

    /**
     * Builds an intent that clears the existing task and, through the extra that onCreate reads,
     * opens this screen directly on the login page.
     */
    public static Intent createIntentForLoginPage(Activity activity) {
        Intent i = new Intent(activity, IntroActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("INTENT_EXTRA_GO_TO_LOGIN_PAGE", true);
        return i;
    }

    /**
     * Handles the server's answer to the Facebook sign-in started by loginWithFacebook.
     */
    private class FacebookLoginCallbacks implements APICallback {

        @Override
        public void onSuccess() {

            analytics.track(EventTypes.LOGIN_SUCCESSFUL, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "Facebook"));
            usersService.registerUserWithIntercom();
            fetchUserPreferencesAndOpenHomeScreen();
        }

        @Override
        public void onFailure(CarmaRESTException exception) {
            // A null exception is ignored and the screen is left as it is.
            if (exception != null) {

                // A 401 is taken to mean that no account exists for this Facebook user, so the
                // user is sent to Facebook signup with the token just obtained instead of seeing
                // an error.
                if (exception.getStatus() == 401) {

                    analytics.track(EventTypes.CREATE_ACCOUNT, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "Facebook"));
                    startActivity(SignupFacebookActivity.createIntent(IntroActivity.this, facebookLoginUtil.getAccessToken()));

                } else {
                    analytics.track(EventTypes.LOGIN_FAILED, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "Facebook"));
                    UI.enableScreenAndStopSpinner(IntroActivity.this);

                    ErrorHandler.handleError(IntroActivity.this, R.string.facebook_login_error, exception);
                }
            }
        }
    }

    /**
     * Receives the server's answer to authorizeWithLinkedIn from both LinkedIn sign-in paths.
     */
    private class LinkedInLoginCallbacks implements APICallback {

        @Override
        public void onSuccess() {

            analytics.track(EventTypes.LOGIN_SUCCESSFUL, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "LinkedIn"));
            usersService.registerUserWithIntercom();
            fetchUserPreferencesAndOpenHomeScreen();
        }

        @Override
        public void onFailure(CarmaRESTException exception) {
            if (exception.getStatus() == 401) {

                analytics.track(EventTypes.CREATE_ACCOUNT, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "LinkedIn"));
                // On a 401, the error body may carry a LinkedIn token and its lifetime in seconds;
                // they seed the LinkedIn session before the signup screen opens.
                JsonObject object = JSON.toJSON(exception.getRawResponse().getBody());
                JsonElement liToken = object.get("liToken");
                JsonElement liExpiresInSecs = object.get("liExpiresInSecs");

                if (liToken != null) {
                    // Turns the relative lifetime into an absolute expiry in milliseconds; for
                    // example, 3600 seconds becomes now plus 3,600,000 ms.
                    long expiresInMillis = System.currentTimeMillis() + (liExpiresInSecs.getAsLong() * 1000);
                    AccessToken accessToken = new AccessToken(liToken.getAsString(), expiresInMillis);
                    LISessionManager.getInstance(getApplicationContext()).init(accessToken);
                }
                // The signup screen opens whether or not the body contained a token.
                startActivity(new Intent(IntroActivity.this, SignupActivity.class));
            } else {

                analytics.track(EventTypes.LOGIN_FAILED, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "LinkedIn"));
                UI.enableScreenAndStopSpinner(IntroActivity.this);
                ErrorHandler.handleError(IntroActivity.this, R.string.linkedin_error, exception);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkSignupAndOpenNextActivity starts the next screen and finishes this one, so no
        // layout or pager is set up on this path.
        if (currentUserService.isLoggedIn()) {
            checkSignupAndOpenNextActivity();
            // Passes the launching intent to Intercom's push-message handling.
            Intercom.client().openGCMMessage(getIntent());
        } else {
            fetchFeatureToggles();
            facebookLoginUtil = new FacebookLoginUtil(this, new FacebookLoginCallbacks());

            setContentView(R.layout.activity_intro_slider);
            // Must follow setContentView so the injector can find the bound views.
            ButterKnife.inject(this);
            indicators = new ImageView[indicatorIds.length];
            for (int i = 0; i < indicatorIds.length; ++i) {
                indicators[i] = (ImageView) findViewById(indicatorIds[i]);
            }

            dotSel = getResources().getDrawable(R.drawable.dot_sel);
            dotSelWhite = getResources().getDrawable(R.drawable.dot_sel_white);
            dotUnsel = getResources().getDrawable(R.drawable.dot_unsel);
            // Order matters here: the adapter must exist before loginPage is read from its count,
            // and calculateMetrics fills in the logo metrics that onPageScrolled uses.
            initViewPagerAndSetAdapter();
            calculateMetrics();

            // Clears any earlier LinkedIn session before a new sign-in can start.
            LISessionManager.getInstance(this).clearSession();
            loginPage = adapter.getCount() - 1;
            boolean selectLoginPageFromIntent = getIntent().getBooleanExtra("INTENT_EXTRA_GO_TO_LOGIN_PAGE", false);
            boolean selectLoginPageFromSharedPreference = getSharedPreferences("SIGNUP_PREFERENCE_STORE", MODE_PRIVATE).getBoolean("SIGNUP_PREFERENCE_SKIP_INTRO", false);
            // If either the intent or the stored preference asks for it, the pager jumps to the
            // last page without animation.
            if (selectLoginPageFromIntent | selectLoginPageFromSharedPreference) {
                viewPager.setCurrentItem(loginPage, false);
            }
        }
    }

    /**
     * This method inits the viewpager and sets the adapter
     */
    private void initViewPagerAndSetAdapter(){
        adapter = new IntroSliderPageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * This method calculates some useful metrics, like screen size and logo size.
     * These metrics are used to make a visual performance while sliding
     */
    private void calculateMetrics() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int height;
        // getSize exists only from this API level on, so older devices use the deprecated width
        // and height getters.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
            height = display.getHeight();
        }else{
            display.getSize(size);
            width = size.x;
            height = size.y;
        }
        appLogoHeightPx = getResources().getDrawable(R.drawable.carmalogo).getIntrinsicHeight();
        appLogoWidthPx = getResources().getDrawable(R.drawable.carmalogo).getIntrinsicWidth();
        // Centres the logo horizontally; for example, a width of 1080 and a logo width of 300 give
        // a left edge of 390.
        originalAppLogoLeft = (width - appLogoWidthPx) / 2;
        // This negative top places the logo 30dp above the window's top edge while the intro pages
        // are showing.
        middleAppLogoTopPx = -UI.DPToPixel(this, 30);
        int useableHeight = height - appLogoHeightPx - UI.DPToPixel(this, 80);
        // Vertical centre of the height left after the logo and 80dp, moved down by 14dp; with a
        // height of 1920, a logo of 300 and 80dp equal to 240px at three pixels per dp, this gives
        // 1380 / 2 + 42 = 732.
        originalAppLogoTopPx = useableHeight / 2 + UI.DPToPixel(this, 14);
        finalAppLogoTopPx = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        //The magic for moving the app logo from the middle to the top
        float scale;
        // position is the page at the left edge of the viewport and positionOffset is its scroll
        // fraction in [0,1). Only the step from the second-to-last page to the last one animates;
        // every other page pins the logo at scale 0.3 at the middle top.
        if (position == 0) {
            scale = 0.3f;
            appLogo.setScaleX(scale);
            appLogo.setScaleY(scale);
            appLogo.setX(originalAppLogoLeft);
            appLogo.setY(middleAppLogoTopPx);
            appLogo.setAlpha(1);
        } else if (position == (loginPage - 1)){
            // Moves linearly from middleAppLogoTopPx to finalAppLogoTopPx; with values of -90 and
            // 0, an offset of 0.5 gives y = -45.
            int y = middleAppLogoTopPx + (int)((finalAppLogoTopPx - middleAppLogoTopPx) * positionOffset);
            // Grows linearly from 0.3 towards 0.4, plus a sine bulge that peaks halfway. At offset
            // 0.5 the scale is 0.3 + 0.05 + 0.5 = 0.85, and near 1 it falls back to about 0.4,
            // which matches the login page's fixed scale.
            scale = 0.3f + (0.1f * positionOffset) + (float) (0.5f * Math.sin(positionOffset * Math.PI));
            appLogo.setScaleX(scale);
            appLogo.setScaleY(scale);
            appLogo.setX(originalAppLogoLeft);
            appLogo.setY(y);
            appLogo.setAlpha(1);
        } else if (position == loginPage) {
            appLogo.setScaleX(0.4f);
            appLogo.setScaleY(0.4f);
            appLogo.setX(originalAppLogoLeft);
            appLogo.setY(finalAppLogoTopPx);
            appLogo.setAlpha(1);
        } else {
            appLogo.setScaleX(0.3f);
            appLogo.setScaleY(0.3f);
            appLogo.setX(originalAppLogoLeft);
            appLogo.setY(middleAppLogoTopPx);
            appLogo.setAlpha(1);
        }

        //this is the page we are going to be shown when the slide finishes
        final int currentPage = positionOffset >= 0.5f? position + 1 : position;
        // The dot follows the page that will show once the slide settles: an offset of 0.6 on
        // position 2 highlights dot 3, while 0.4 keeps dot 2. Dots are repainted only when that
        // page changes.
        if (currentPage != currentIndicator) {
            currentIndicator = currentPage;
            for (int i = 0 ; i < indicators.length; ++i) {
                indicators[i].setImageDrawable(i == currentIndicator? dotSel : dotUnsel);
            }
        }

        adapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Click handler shared by both sign-in buttons and told apart by view id; without a
     * connection, only the no-connection dialog appears.
     */
    public void onLoginClick(View button) {
        if(!Network.isConnected(context)) {
            NoConnectionDialog.show(this);
        } else {
            if (button.getId() == R.id.signin_with_linkedin) {
                // Only the LinkedIn path disables the screen and starts the spinner here.
                UI.disableScreenAndStartSpinner(this, true);
                loginWithLinkedin();
            } else if (button.getId() == R.id.signin_with_facebook) {
                loginWithFacebook();
            }

            // When unified mode is enabled, this extra login runs after whichever social sign-in
            // was started.
            if(usersService.isUnifiedModeEnabled()){
                new DenaliLoginUtil().loginDenaliUser(this, "10001", "DENALI_PASSWORD_PLACEHOLDER");
            }
        }
    }


    public void loginWithLinkedin() {
        analytics.track(EventTypes.LOGIN_CLICKED, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "LinkedIn"));

        // If the LinkedIn app is installed, the SDK signs in and reports to onAuthSuccess() or
        // onAuthError. Otherwise a browser activity returns a token through onActivityResult.
        if(AndroidPackageManager.isAppInstalled(this, "com.linkedin.android")) {
            LISessionManager.getInstance(this).init(this, LinkedInUtils.buildScope(this), this, false);
        } else {
            Intent linkedinLoginIntent = new Intent(this, LinkedinBrowserLogin.class);
            startActivityForResult(linkedinLoginIntent, LinkedinBrowserLogin.LINKEDIN_BROWSER_LOGIN);
        }
        UI.enableScreenAndStopSpinner(this);
    }

    public void loginWithFacebook() {
        analytics.track(EventTypes.LOGIN_CLICKED, ScreenNames.SIGNUP, Analytics.addExtra("socialNetwork", "Facebook"));
        facebookLoginUtil.doLoginWithFacebook();
    }

    /**
     * On the second intro page (indicator 1), the fifth logo click opens ToolsActivity. The count
     * is then held at 4, so each further click opens it again.
     */
    protected void onClickAppLogo(View appLogo) {
        if (currentIndicator == 1) {
            //hidden debug mode
            if (++hiddenClickCount == 5) {
                hiddenClickCount = 4;
                startActivity(new Intent(IntroActivity.this, ToolsActivity.class));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Routes results by request code: the browser login first, then Facebook's request codes,
        // and everything else to the LinkedIn SDK, which needs the result to finish an app-based
        // sign-in.
        if (requestCode == LinkedinBrowserLogin.LINKEDIN_BROWSER_LOGIN) {
            if(resultCode == RESULT_OK) {
                String liToken = data.getStringExtra(LinkedinBrowserLogin.LINKEDIN_OAUTH_TOKEN_KEY);
                // Only a non-null token moves on to server authorization.
                if (liToken != null) {
                    onAuthSuccess(liToken);
                }
            } else {
                UI.enableScreenAndStopSpinner(this);
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookLoginUtil.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        } else {
            LISessionManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Browser path: sends the token string returned by LinkedinBrowserLogin to the server.
     */
    public void onAuthSuccess(String liToken) {
        UI.disableScreenAndStartSpinner(this, true);
        LinkedInLoginCallbacks callback = new LinkedInLoginCallbacks();
        linkedInService.authorizeWithLinkedIn(liToken, this, mainWindow, callback);
    }

    /**
     * App path: reads the access token from the session the SDK has just set up.
     */
    @Override
    public void onAuthSuccess() {
        UI.disableScreenAndStartSpinner(this, true);
        AccessToken accessToken = LISessionManager.getInstance(this).getSession().getAccessToken();
        LinkedInLoginCallbacks callback = new LinkedInLoginCallbacks();
        linkedInService.authorizeWithLinkedIn(accessToken, this, mainWindow, callback);
    }

    @Override
    public void onAuthError(LIAuthError error) {
        UI.enableScreenAndStopSpinner(this);
        // Default message, used when the error gives no detail or when inspecting it throws.
        String msg = getString(R.string.linkedin_error, getString(R.string.linkedin_error_unknown));
        try {
            if (error != null) {
                // A cancel by the user only re-enables the screen and shows no error.
                if (error.getErrorCode().equals(LIAppErrorCode.USER_CANCELLED)) {
                    return;
                }

                String s = error.toString();
                if (s != null && !s.isEmpty()) {
                    msg = getString(R.string.linkedin_error, s);
                }
            }
        } catch (Exception ignored) {}
        // Reached for every error except a user cancel.
        ErrorHandler.handleError(this, msg);
    }

    /**
     * Opens the profile setup for existing Carma users logging in to Bolt for the first time,
     * otherwise the home screen
     */

    private void checkSignupAndOpenNextActivity() {
        // Both flags stay false if loading the stored user throws, which sends the user on to the
        // home screen.
        boolean oldCarmaUser = false, isFirstTimeLoggingIn = false;
        try {
            Worm worm = new Worm();
            Dao userWorm = worm.getUserRepository();
            ClassDao<User> classDao = userWorm.getClassDao(User.class);
            long userId = currentUserService.getUserId();
            User user = classDao.getObject(userId);
            // A registration client id that differs from the literal checked here marks the user
            // as registered through another client.
            oldCarmaUser = !user.getRegistrationClientId().equals("carma-bolt");
            isFirstTimeLoggingIn = !UsersService.getUserSignedUpWithBolt(userWorm);
        } catch (Exception e) {
            ErrorHandler.logError("[IntroActivity] - Error loading user worm data");
        }



        // The profile editor opens only when both flags hold. In every case finish() then removes
        // this screen, so Back does not return to it.
        if(oldCarmaUser && isFirstTimeLoggingIn){//carma user signing into bolt
            //open the Edit profile screen
            openEditProfileOnFirstLogin();
        }else {
            openHomeActivity();
        }

        finish();
    }

    private void openHomeScreen() {

        // Read on the main thread before the background task starts.
        final String deviceUUID = DeviceUuidFactory.getDeviceUUID(this);

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    // A failed registration, including any non-200 status turned into an
                    // IOException, is only logged and does not block navigation.
                    Response response = usersService.registerPushToken(IntroActivity.this, deviceUUID);

                    if(response.getStatus() != 200){
                        throw new IOException(response.getReason());
                    }

                } catch (Exception e) {
                    ErrorHandler.logError("Could not register push token");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread once registration has ended, whatever its outcome.
                checkSignupAndOpenNextActivity();
            }

        }.execute();
    }

    public void openEditProfileOnFirstLogin() {
        Intent intent = EditProfileOnFirstLoginActivity.createIntent(this);
        startActivityForResult(intent, 101);
    }

    public void openHomeActivity() {
        startActivity(HomeActivity.createIntent(this));
    }

    public void fetchFeatureToggles() {
        // Errors from the toggle request are dropped without any message.
        usersService.getUnauthenticatedFeatureToggles().compose(this.<FeatureToggleList>bindToLifecycle())
                .subscribe(new Action1<FeatureToggleList>() {
                    @Override
                    public void call(FeatureToggleList featureToggleList) {
                        try {
                            // A DaoException while storing the toggles is logged and otherwise
                            // ignored.
                            ClassDao<FeatureToggleList> classDao = sharedWorm.getClassDao(FeatureToggleList.class);
                            classDao.persistObject(featureToggleList);
                        } catch (DaoException e) {
                            ErrorHandler.logError(e.toString());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void fetchUserPreferencesAndOpenHomeScreen() {
        // Results are observed on the main thread because openHomeScreen starts an AsyncTask,
        // which Android requires to be started from the UI thread.
        usersService.getUserPreference().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserPreferenceList>() {
                    @Override
                    public void call(UserPreferenceList userPreferenceList) {
                        try {
                            Worm worm = new Worm();
                            Dao userWorm = worm.getUserRepository();
                            // Preferences are stored in the user repository; a storage failure is
                            // logged and navigation continues.
                            ClassDao<UserPreferenceList> userPrefDao = userWorm.getClassDao(UserPreferenceList.class);
                            userPrefDao.persistObject(userPreferenceList);
                        } catch (DaoException e) {
                            ErrorHandler.logError(e.toString());
                        }
                        openHomeScreen();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed preference request still moves on to the home screen.
                        openHomeScreen();
                    }
                });
    }
}
