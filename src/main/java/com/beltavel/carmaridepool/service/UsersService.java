/*
 * Gives the app access to the users REST API and to the local "worm" Dao stores for account and
 * feature-toggle data. Most instance methods create a Retrofit Users client from the injected
 * RestAdapter on each call, then either return an rx Observable or block and return the result.
 * Feature-toggle checks read a cached FeatureToggleList from the user store first, then from the
 * shared store, and fall back to built-in defaults. Static helpers keep one UserPreferenceList
 * record under the key "<SINGLETON_INSTANCE>" in whichever Dao they are given, with flag values
 * stored as "yes" or other strings. Every field comes from injection, so the injector must be
 * ready before construction.
 */
package com.beltavel.carmaridepool.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.FetchUserAPICallback;
import com.beltavel.carmaridepool.carmaapi.Users;
import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.BooleanFlag;
import com.beltavel.carmaridepool.model.DriverLicense;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.model.PushToken;
import com.beltavel.carmaridepool.model.UploadPhotoResponse;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserDriverLicenseUpdate;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.model.UserPreferenceList;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.util.AppUtils;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.ui.BitmapUtils;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observable;

public class UsersService
{
    private static final Logger      log = LoggerFactory.getLogger( UsersService.class );

    @Inject
    RestAdapter                      restAdapter;

    @Inject
    Environment                      environment;

    @Inject
    CurrentUserService               currentUserService;

    @Inject
    Context                          context;

    @Inject
    @Named("SHARED")
    Dao                              sharedWorm;

    @Inject
    @Named("USER")
    Dao                              userWorm;

    public UsersService()
    {
        // Fields are filled here rather than by callers, so the graph must already be set up
        // whenever a UsersService is created, including by the inject adapter.
        IOCProvider.getInstance().inject( this );
    }

    public Observable<Response> saveUserPreference( final String preferenceName, final String preferenceValue )
    {
        final Users usersAPI = restAdapter.create( Users.class );
        return usersAPI.saveUserPreference( preferenceName, new UserPreference( preferenceName, preferenceValue ) );
    }

    public Observable<UserPreferenceList> getUserPreference()
    {
        final Users usersAPI = restAdapter.create( Users.class );
        return usersAPI.getUserPreferences( currentUserService.getUserId() );

    }

    public Observable<Response> loginWithFacebookToken( final String facebookToken )
    {
        final Users usersAPI = restAdapter.create( Users.class );
        // The client id "carma-bolt" and the response type "token" are fixed, and the redirect
        // comes from the current Environment, so login targets whichever server that environment
        // selects.
        return usersAPI.loginWithFacebookToken( "carma-bolt", environment.getLoginRedirect(), facebookToken, "token" );
    }

    public User getOwnUser() throws CarmaRESTException
    {
        final Users usersAPI = restAdapter.create( Users.class );
        // This field list is repeated word for word in getOwnUserAsync and fetchCurrentUser; all
        // three copies must change together, or the cached user will differ depending on which
        // path fetched it.
        final String fields = "NAME,EMAIL,PHOTO_URL,COUNTRY,PHONE_NUMBER,VALIDATIONS_CONNECTED_FACEBOOK,VALIDATIONS_CONNECTED_LINKED_IN,VALIDATIONS_CARD,GENDER,DRIVER_LICENSE_STATUS,REGISTRATION_CLIENT,HAS_REGISTERED_COMMUTE,EMPLOYMENT,CARMA_VEHICLE,FREE_CARMA_TRIPS";
        return usersAPI.getOwnUser( fields );
    }

    public Observable<User> getOwnUserAsync()
    {
        final Users usersAPI = restAdapter.create( Users.class );
        final String fields = "NAME,EMAIL,PHOTO_URL,COUNTRY,PHONE_NUMBER,VALIDATIONS_CONNECTED_FACEBOOK,VALIDATIONS_CONNECTED_LINKED_IN,VALIDATIONS_CARD,GENDER,DRIVER_LICENSE_STATUS,REGISTRATION_CLIENT,HAS_REGISTERED_COMMUTE,EMPLOYMENT,CARMA_VEHICLE,FREE_CARMA_TRIPS";
        return usersAPI.getOwnUserAsync( fields );
    }

    public Observable<UserInfo> createAccountFromExternalService( final String externalService,
            final String bearerToken, final User user ) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        final String clientId = "carma-bolt";
        // externalService is concatenated without URL encoding. The string signed below must match
        // the URL the server rebuilds, so its parameter order and contents matter.
        final String userInfoEndpoint = "v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false&externalService="
                + externalService + "&client_id=" + clientId;

        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append( environment.getServerEndpoint() ).append( userInfoEndpoint );
        // The bearer token appears in the signed URL and is also passed as the body to
        // computeSignature, so the token enters the hash twice.
        urlBuilder.append( "&externalCredentials=" ).append( bearerToken );

        final String signature = computeSignature( urlBuilder.toString(), bearerToken );
        final Users usersAPI = restAdapter.create( Users.class );
        return usersAPI
                .createAccountFromExternalServiceAsync( externalService, clientId, bearerToken, signature, user );
    }

    /**
     * Returns the uppercase or lowercase hex of SHA-256 over the UTF-8 bytes of base, then body if
     * it is non-blank, then the environment's client secret. For example, base "U" with body "T"
     * hashes "U"+"T"+secret, while a null or "  " body hashes only "U"+secret. The output is
     * always 64 hex characters.
     */
    private String computeSignature( final String base, final String body ) throws NoSuchAlgorithmException,
            UnsupportedEncodingException
    {
        final MessageDigest md = MessageDigest.getInstance( "SHA-256" );

        // SHA-256 over url, optional body and client secret
        md.update( base.getBytes( "UTF-8" ) );
        if ( body != null && body.trim().length() > 0 )
        {
            md.update( body.getBytes( "UTF-8" ) );
        }
        // The secret is appended last; if the server appends it anywhere else, every signature
        // will fail to match.
        md.update( environment.getClientSecret().getBytes( "UTF-8" ) );

        final byte[] byteData = md.digest();

        return StringUtils.printHexBinary( byteData );
    }

    public UploadPhotoResponse setUserPhoto( final Bitmap userPhotoBitmap ) throws CarmaRESTException
    {
        final Users usersAPI = restAdapter.create( Users.class );

        final String mimeType = "image/jpeg";
        // The bitmap is re-encoded as JPEG, so the declared mime type always matches the bytes
        // sent.
        final TypedByteArray userPhotoTypedByteArray = new TypedByteArray( mimeType,
                BitmapUtils.toJpeg( userPhotoBitmap ) );
        return usersAPI.setUserPhoto( currentUserService.getUserId(), mimeType, userPhotoTypedByteArray );
    }

    public Observable<FeatureToggleList> getUnauthenticatedFeatureToggles()
    {
        Users usersAPIClient = CarmaAPI.createUsersAPIClient( restAdapter );
        // -1L stands in for the user id when no one is logged in, so toggles can be fetched before
        // login.
        return usersAPIClient.getFeatureToggles( -1L );
    }

    public Observable<FeatureToggleList> getFeatureToggles()
    {
        final Users usersAPIClient = CarmaAPI.createUsersAPIClient( restAdapter );
        return usersAPIClient.getFeatureToggles( currentUserService.getUserId() );
    }

    public void updateCachedUser( final User user ) throws DaoException
    {
        userWorm.getClassDao( User.class ).persistObject( user );
    }

    public User getCurrentUser() throws DaoException
    {
        // Returns null rather than throwing when logged out, so callers must handle null apart
        // from a DaoException.
        if ( !currentUserService.isLoggedIn() )
        {
            return null;
        }
        return userWorm.getClassDao( User.class ).getObject( currentUserService.getUserId() );
    }

    public void fetchCurrentUser( final FetchUserAPICallback callback )
    {
        if ( !currentUserService.isLoggedIn() )
        {
            // When logged out, the failure is delivered at once on the caller's thread with status
            // 0, and no request is made.
            callback.onFailure( new CarmaRESTException( null, 0, "",
                    context.getString( R.string.error_user_not_logged_in ) ) );
        }
        else
        {
            new AsyncTask<Void, Void, User>()
            {
                // Set in doInBackground and read in onPostExecute; AsyncTask runs the second after
                // the first, so no extra synchronization is needed.
                private CarmaException exception;

                @Override
                protected User doInBackground( Void... params )
                {
                    final Users usersAPIClient = CarmaAPI.createUsersAPIClient( restAdapter );
                    User user = null;
                    try
                    {
                        final String fields = "NAME,EMAIL,PHOTO_URL,COUNTRY,PHONE_NUMBER,VALIDATIONS_CONNECTED_FACEBOOK,VALIDATIONS_CONNECTED_LINKED_IN,VALIDATIONS_CARD,GENDER,DRIVER_LICENSE_STATUS,REGISTRATION_CLIENT,HAS_REGISTERED_COMMUTE,EMPLOYMENT,CARMA_VEHICLE,FREE_CARMA_TRIPS";
                        user = usersAPIClient.getOwnUser( fields );
                    }
                    catch ( CarmaRESTException e )
                    {
                        exception = e;
                    }

                    return user;
                }

                @Override
                protected void onPostExecute( User user )
                {
                    // The user is cached before onSuccess runs, so callbacks can read it back
                    // through getCurrentUser. A cache write failure turns the fetch into a failure
                    // even though the server call succeeded.
                    if ( user != null && exception == null )
                    {
                        try
                        {
                            updateCachedUser( user );
                        }
                        catch ( DaoException cacheSaveException )
                        {
                            exception = cacheSaveException;
                        }
                    }
                    if ( user != null && exception == null )
                    {
                        callback.onSuccess( user );
                    }
                    else
                    {
                        // This branch is reached with a null exception if the API returned a null
                        // user without throwing, so onFailure must accept null.
                        callback.onFailure( exception );
                    }
                }

            }.execute();
        }
    }

    public Response registerPushToken( final Activity activity, final String applicationId )
            throws CarmaRESTException
    {
        final GoogleCloudMessaging googleCloudMessagingClient = GoogleCloudMessaging.getInstance( activity );
        String token;
        try
        {
            // register() performs blocking network I/O, so registerPushToken must not run on the
            // main thread. The same token is handed to Intercom before the server registration.
            token = googleCloudMessagingClient.register( "YOUR_GCM_SENDER_ID" );
            Intercom.client().setupGCM( token, R.drawable.ic_stat_notification_icon );
        }
        catch ( IOException ex )
        {
            throw new CarmaRESTException( ex );
        }

        PushToken pushToken = new PushToken( currentUserService.getUserId(), applicationId, token );

        try
        {
            // The token is saved through a newly created Worm's user repository, not the injected
            // userWorm, and it is saved before the server call, so it stays cached even if that
            // call throws.
            Worm worm = new Worm();
            worm.getUserRepository().getClassDao( PushToken.class ).persistObject( pushToken );
        }
        catch ( DaoException e )
        {
            throw new CarmaRESTException( e );
        }

        final Users usersAPI = restAdapter.create( Users.class );
        return usersAPI.registerPushToken( pushToken.getUid(), pushToken );
    }

    public Response unregisterPushToken( final PushToken pushToken ) throws CarmaRESTException
    {
        final Users usersAPI = restAdapter.create( Users.class );
        return usersAPI.unregisterPushToken( pushToken.getUid(), pushToken.getAppKey(), pushToken.getToken() );
    }

    public boolean isCreditCardRequired()
    {
        // Only a toggle value of exactly 1 counts as enabled; 0 or any other value yields false.
        // The same rule applies to the other is…Required checks and to isBLEUnlockAvailable.
        return getValueForKey( "requirePaymentCardEntry" ) == 1;
    }

    public boolean isDriverLicenseRequired()
    {
        return getValueForKey( "requireDriverLicenseEntry" ) == 1;
    }

    public boolean isCommuteRequired()
    {
        return getValueForKey( "requireCommuteEntry" ) == 1;
    }

    public boolean isDriverBookingRequired()
    {
        return getValueForKey( "driverBookingRequired" ) == 1;
    }

    public boolean isUpdateMandatory( Context ctx )
    {
        // feature toggle values are timestamps in seconds
        long lastMandatoryVersionTimestampS = getValueForKey( "carmaForceUpdateTsAndroid" );
        // A mandatory update is reported when the toggle timestamp is newer than the app's build
        // version.
        return isThereAnUpdate( ctx, lastMandatoryVersionTimestampS );
    }

    public boolean isUpdateOptional( Context ctx )
    {
        long lastOptionalVersionTimestampS = getValueForKey( "carmaOptionalUpdateTsAndroid" );
        return isThereAnUpdate( ctx, lastOptionalVersionTimestampS );
    }

    private boolean isThereAnUpdate( Context ctx, long lastOptionalVersionTimestampS )
    {
        boolean isUpdateAvailable = false;
        String buildVersion = AppUtils.getBuildVersion( ctx );
        try
        {
            // The build version must be a plain number, such as a timestamp. With build
            // "1450000000" and toggle 1460000000 the result is true. With a non-numeric build
            // version, parsing fails and no update is reported.
            long buildVersionTimestamp = Long.parseLong( buildVersion.trim() );

            if ( lastOptionalVersionTimestampS > buildVersionTimestamp )
            {
                isUpdateAvailable = true;
            }
        }
        catch ( NumberFormatException exception )
        {
            //in case of fail, do not display update
        }
        return isUpdateAvailable;
    }

    /**
     * Retrieves the value for a feature toggle, looking first in the user worm, then in the shared worm,
     * then in the defaults
     * 
     * @param key
     *            the key we're looking for
     * @return the value for the given key
     */
    private long getValueForKey( String key )
    {
        try
        {
            // If no cached list exists, getObject may return null; the resulting
            // NullPointerException is caught by the broad catch, so lookup falls through to the
            // shared store.
            FeatureToggleList pojoFromWorm = userWorm.getClassDao( FeatureToggleList.class )
                    .getObject( "<SINGLETON_INSTANCE>" );
            List<FeatureToggleList.FeatureToggle> usersToggle = pojoFromWorm.getFeatureToggles();
            for ( FeatureToggleList.FeatureToggle f : usersToggle )
            {
                if ( f.getFeatureName().equals( key ) )
                {
                    return f.getValue();
                }
            }
        }
        catch ( Exception e )
        {
            // Errors are logged and swallowed on purpose, so that a missing user cache still
            // allows the shared store and then the defaults to answer.
            ErrorHandler.logError( "[UsersService] - Error reading feature toggles from user worm" );
            // move on
        }

        try
        {
            FeatureToggleList pojoFromWorm = sharedWorm.getClassDao( FeatureToggleList.class )
                    .getObject( "<SINGLETON_INSTANCE>" );
            List<FeatureToggleList.FeatureToggle> toggles = pojoFromWorm.getFeatureToggles();
            for ( FeatureToggleList.FeatureToggle f : toggles )
            {
                if ( f.getFeatureName().equals( key ) )
                {
                    return f.getValue();
                }
            }
        }
        catch ( Exception e )
        {
            ErrorHandler.logError( "[UsersService] - Error reading feature toggles from shared worm" );
            // move on
        }

        // The defaults are reached only when neither store holds the key. The key must be present
        // in defaultFeatureToggleValues, or get() returns null and unboxing throws.
        return FeatureToggleList.defaultFeatureToggleValues.get( key ).longValue();
    }

    public static void storePreference( UserPreference userPref, Dao worm )
    {
        UserPreferenceList pojoFromWorm;
        try
        {
            // A missing record or a read failure both start from an empty list. After a read
            // failure, the persist below therefore replaces any stored preferences with just this
            // one.
            pojoFromWorm = worm.getClassDao( UserPreferenceList.class ).getObject(
                    "<SINGLETON_INSTANCE>" );
            if ( pojoFromWorm == null )
            {
                pojoFromWorm = new UserPreferenceList();
            }
        }
        catch ( DaoException e )
        {
            ErrorHandler.logError( e.toString() );
            pojoFromWorm = new UserPreferenceList();
        }

        // A preference already stored under the same name is replaced at its position, so each
        // name appears at most once in the list.
        int index = pojoFromWorm.indexOf( userPref.getName() );
        if ( index == -1 )
        {
            pojoFromWorm.getPreferences().add( userPref );
        }
        else
        {
            pojoFromWorm.getPreferences().set( index, userPref );
        }

        try
        {
            // A persist failure is only logged, so callers cannot tell whether the preference was
            // saved.
            worm.getClassDao( UserPreferenceList.class ).persistObject( pojoFromWorm );
        }
        catch ( DaoException e )
        {
            ErrorHandler.logError( e.toString() );
        }
    }

    public static boolean userSkippedCreditCard( Dao userWorm )
    {
        return getPreferenceValue( "paymentCardSkipPreference", userWorm );
    }

    public static boolean userSkippedDriverLicense( Dao userWorm )
    {
        return getPreferenceValue( "driverLicenseSkipPreference", userWorm );
    }

    public static boolean shouldDisplayVerifiedDriverLicense( Dao worm )
    {
        return getPreferenceValue( "display_driver_license_approved", worm );
    }

    public static boolean userSkippedCommute( Dao userWorm )
    {
        return getPreferenceValue( "commuteSkipPreference", userWorm );
    }

    public static boolean getUserSignedUpWithBolt( Dao worm )
    {
        return getPreferenceValue( "carmaBoltSignup", worm );
    }

    public static void setUserSignedUpWithBolt( Dao worm )
    {
        UserPreference carmaBoltSignupPreference = new UserPreference( "carmaBoltSignup",
                "yes" );
        storePreference( carmaBoltSignupPreference, worm );
    }

    /**
     * True only when the stored value equals "yes" exactly. A missing record, a read error, an
     * absent key or any other value all give false. The first entry with a matching name decides
     * the result.
     */
    private static boolean getPreferenceValue( String key, Dao userWorm )
    {
        UserPreferenceList pojoFromWorm;
        try
        {
            pojoFromWorm = userWorm.getClassDao( UserPreferenceList.class ).getObject(
                    "<SINGLETON_INSTANCE>" );
            if ( pojoFromWorm == null )
            {
                //no preferences stored
                return false;
            }
        }
        catch ( DaoException e )
        {
            // preferences could not be read
            return false;
        }

        for ( UserPreference pref : pojoFromWorm.getPreferences() )
        {
            if ( pref.getName().equals( key ) )
            {
                boolean userSkipped = pref.getValue().equals( "yes" );
                return userSkipped;
            }

        }

        return false;
    }

    public void setDisplayDriverLicenseVerified( boolean value )
    {
        UserPreference driverLicenseApprovedPreference = new UserPreference(
                "display_driver_license_approved", value ? "yes" : "no" );
        UsersService.storePreference( driverLicenseApprovedPreference, userWorm );
    }

    public Observable<Response> updateUserOnServer( final DriverLicense driverLicense )
    {
        Users usersAPIClient = CarmaAPI.createUsersAPIClient( restAdapter );
        return usersAPIClient.updateUser( new UserDriverLicenseUpdate( driverLicense ) );
    }

    public void saveOptionalUpdatePopupDisplayed()
    {
        AppUtils.LastOptionalUpdatedPopupTimestamp lastDisplay = new AppUtils.LastOptionalUpdatedPopupTimestamp();
        try
        {
            // The timestamp object is created at display time; its stored value is what
            // moreThan24hSinceLastTime later compares against.
            userWorm.getClassDao( AppUtils.LastOptionalUpdatedPopupTimestamp.class ).persistObject( lastDisplay );
        }
        catch ( DaoException e )
        {
            ErrorHandler.logError( "[UsersService] - saveOptionalUpdatePopupDisplayed(), fail to save timestamp",
                    e );
        }
    }

    public boolean shouldDisplayUpdatePopup()
    {
        // The popup defaults to shown, so a read failure never hides it.
        boolean shouldDisplayPopup = true;
        try
        {
            AppUtils.LastOptionalUpdatedPopupTimestamp lastDisplay = userWorm
                    .getClassDao( AppUtils.LastOptionalUpdatedPopupTimestamp.class ).getObject(
                            "<SINGLETON_INSTANCE>" );
            // A null record means the popup was never shown, so it is shown.
            if ( lastDisplay == null || lastDisplay.moreThan24hSinceLastTime() )
            {
                shouldDisplayPopup = true;
            }
            else
            {
                shouldDisplayPopup = false;
            }
        }
        catch ( DaoException e )
        {
            ErrorHandler.logError( "[UsersService] - shouldDisplayUpdatePopup(), fail to read timestamp", e );
        }
        return shouldDisplayPopup;
    }
    
    public boolean isUnifiedModeEnabled()
    {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences( context );
        // The flag lives in the default SharedPreferences, not in a worm store, and is false until
        // something writes "UNIFIED_MODE".
        return sPrefs.getBoolean( "UNIFIED_MODE", false );    
    }
    
    public void registerUserWithIntercom () 
    {
    	// Register them with the user Id. 
    	Registration registration = new Registration().withUserId( String.valueOf(currentUserService.getUserId()));
    	Intercom.client().registerIdentifiedUser( registration );
    }

    public boolean isBLEUnlockAvailable() {
        return getValueForKey( "bluetoothUnlockAvailable" ) == 1;
    }

    /**
     * Returns true on the first call for a key and false on later calls: each call stores the flag
     * as true, whatever it read. A read error counts as first time, so a broken store keeps
     * returning true while persists keep failing.
     */
    public static boolean isFirstTimeForContext( Dao worm, String key )
    {
        ClassDao<BooleanFlag> dao = worm.getClassDao( BooleanFlag.class );
        BooleanFlag flag = null;
        try
        {
            flag = dao.getObject( key );
        }
        catch ( DaoException e )
        {
            //no flag found, first time for context.
        }

        // not first time for context if flag exists and is true. Default value is true (first time is true by default)
        boolean ret = !( flag != null && flag.isFlag() );

        //persist as true to indicate that user already in this context
        try
        {
            dao.persistObject( new BooleanFlag( key, true ) );
        }
        catch ( DaoException e )
        {
            ErrorHandler.logError( "Can't persist boolean flag", e );
        }

        return ret;
    }
}
