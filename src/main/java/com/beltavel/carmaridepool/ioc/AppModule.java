/*
 * Configures the Dagger 1 object graph for the app. The injects list names the types this module
 * lets the graph inject, and the @Provides methods build the services, REST adapters, Dao
 * repositories, event bus and environment. Methods marked @Singleton run once per graph and the
 * rest run on every injection. The app field feeds the Context, Environment, TypefaceManager and
 * Bluetooth bindings. Requesting BluetoothServiceClient binds the Android BluetoothService; the
 * bound service is kept in a static field, and callers registered through onBluetoothConnected are
 * called back when it connects.
 */
package com.beltavel.carmaridepool.ioc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beltavel.carmaridepool.AboutActivity;
import com.beltavel.carmaridepool.AddCreditCardActivity;
import com.beltavel.carmaridepool.BookingListActivity;
import com.beltavel.carmaridepool.BookingPaymentStatePollingService;
import com.beltavel.carmaridepool.CCSBookingActivity;
import com.beltavel.carmaridepool.CCSBookingConfirmation;
import com.beltavel.carmaridepool.CarmaActivity;
import com.beltavel.carmaridepool.CarmaRidePoolApp;
import com.beltavel.carmaridepool.CorridorInformationActivity;
import com.beltavel.carmaridepool.DriverLicenseChoiceActivity;
import com.beltavel.carmaridepool.EditProfileActivity;
import com.beltavel.carmaridepool.EditProfileOnFirstLoginActivity;
import com.beltavel.carmaridepool.EnterDriverLicenseActivity;
import com.beltavel.carmaridepool.HelpActivity;
import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.IntroActivity;
import com.beltavel.carmaridepool.LaunchingSoonHubActivity;
import com.beltavel.carmaridepool.LinkedinBrowserLogin;
import com.beltavel.carmaridepool.MapFragment;
import com.beltavel.carmaridepool.PaymentsActivity;
import com.beltavel.carmaridepool.ProfileActivity;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.SearchableAddressActivity;
import com.beltavel.carmaridepool.SetCommuteActivity;
import com.beltavel.carmaridepool.SetCommuteDestinationActivity;
import com.beltavel.carmaridepool.SetCommuteOriginActivity;
import com.beltavel.carmaridepool.SignupActivity;
import com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity;
import com.beltavel.carmaridepool.SignupFacebookActivity;
import com.beltavel.carmaridepool.SignupPaymentsActivity;
import com.beltavel.carmaridepool.ToolsActivity;
import com.beltavel.carmaridepool.WebViewActivity;
import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.CarmaLoginWithLinkedInTask;
import com.beltavel.carmaridepool.carmaapi.CarmaSignupWithLinkedInTask;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.intro.CarIntroPage;
import com.beltavel.carmaridepool.intro.FeatureIntroPage;
import com.beltavel.carmaridepool.intro.RiderDriverIntroPage;
import com.beltavel.carmaridepool.intro.ScheduleIntroPage;
import com.beltavel.carmaridepool.intro.ShieldIntroPage;
import com.beltavel.carmaridepool.intro.SignupPage;
import com.beltavel.carmaridepool.persist.StoreFactory;
import com.beltavel.carmaridepool.persist.impl.SharedPreferencesStore;
import com.beltavel.carmaridepool.persist.impl.SharedPreferencesStoreFactory;
import com.beltavel.carmaridepool.rest.CarmaHttpClientFactory;
import com.beltavel.carmaridepool.rest.CarmaRESTClassFactory;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CommuteService;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.DenaliService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.FacebookService;
import com.beltavel.carmaridepool.service.GeoIPService;
import com.beltavel.carmaridepool.service.GoogleMapService;
import com.beltavel.carmaridepool.service.InstrumentationService;
import com.beltavel.carmaridepool.service.LinkedInService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient;
import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService;
import com.beltavel.carmaridepool.service.bluetooth.OnBluetoothServiceClientAvailable;
import com.beltavel.carmaridepool.util.BookingCutoffHelper;
import com.beltavel.carmaridepool.util.BookingPaymentStateHandler;
import com.beltavel.carmaridepool.util.CorridorPaginatorAdapter;
import com.beltavel.carmaridepool.util.CorridorPaginatorPage;
import com.beltavel.carmaridepool.util.CorridorViewPager;
import com.beltavel.carmaridepool.util.CreditCardUtils.CarmaCreditCard;
import com.beltavel.carmaridepool.util.DenaliLoginUtil;
import com.beltavel.carmaridepool.util.FacebookLoginUtil;
import com.beltavel.carmaridepool.util.NetworkState.NetworkStateManager;
import com.beltavel.carmaridepool.util.VehicleFormatter;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.location.GoogleMapsUtil;
import com.beltavel.carmaridepool.util.log.CarmaLogForwarder;
import com.beltavel.carmaridepool.util.log.CarmaRemoteAppender;
import com.beltavel.carmaridepool.util.log.JSONFormatter;
import com.beltavel.carmaridepool.util.log.SingleLineFormatter;
import com.beltavel.carmaridepool.util.mapLayer.CCSMap;
import com.beltavel.carmaridepool.util.mapLayer.CarmaMap;
import com.beltavel.carmaridepool.util.pushNotification.PushNotificationHandler;
import com.beltavel.carmaridepool.util.ui.BookingConfirmationCard;
import com.beltavel.carmaridepool.util.ui.BookingConfirmationCardAdapter;
import com.beltavel.carmaridepool.util.ui.BookingConfirmationCardHelper;
import com.beltavel.carmaridepool.util.ui.CCSCarSliderAdapter;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.TypefaceManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Provides;

import java.util.ArrayList;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

/**
 * Each class in injects must also appear as a "members/" key in INJECTS of
 * AppModule$$ModuleAdapter. With library = true, provider methods may go unused without validation
 * errors.
 */
@dagger.Module(
        injects = {
                SharedPreferencesStoreFactory.class,
                Worm.class,
                CarmaRidePoolApp.class,
                CarmaActivity.class,
                HomeActivity.class,
                IntroActivity.class,
                CurrentUserService.class,
                CarmaLoginWithLinkedInTask.class,
                CarmaRESTClassFactory.class,
                LinkedinBrowserLogin.class,
                SignupActivity.class,
                CarmaSignupWithLinkedInTask.class,
                AboutActivity.class,
                WebViewActivity.class,
                LinkedInService.class,
                HelpActivity.class,
                ProfileActivity.class,
                EditProfileActivity.class,
                CarmaHttpClientFactory.class,
                PaymentsActivity.class,
                CreditManagementService.class,
                CarmaAPI.class,
                AddCreditCardActivity.class,
                Environment.class,
                SharedPreferencesStore.class,
                SchedulesActivity.class,
                GoogleMapService.class,
                GoogleMapsUtil.class,
                CarmaCreditCard.class,
                CorridorService.class,
                MapFragment.class,
                BookingService.class,
                SignupPaymentsActivity.class,
                SignupDriverLicenseChoiceActivity.class,
                EnterDriverLicenseActivity.class,
                UsersService.class,
                CorridorPaginatorAdapter.class,
                BookingListActivity.class,
                DriverLicenseChoiceActivity.class,
                VehicleFormatter.class,
                BookingPaymentStatePollingService.class,
                FacebookLoginUtil.class,
                SignupFacebookActivity.class,
                FacebookService.class,
                BookingPaymentStateHandler.class,
                LaunchingSoonHubActivity.class,
                CorridorInformationActivity.class,
                CorridorPaginatorPage.class,
                CorridorViewPager.class,
				SingleLineFormatter.class,
				CarmaLogForwarder.class,
                ToolsActivity.class,
                OkHttpClient.class,
                SetCommuteActivity.class,
                SetCommuteOriginActivity.class,
                SearchableAddressActivity.class,
                SetCommuteDestinationActivity.class,
                GeoIPService.class,
                EditProfileOnFirstLoginActivity.class,
                CommuteService.class,
                PushNotificationHandler.class,
                BookingConfirmationCardHelper.class,
                CarmaRemoteAppender.class,
                Analytics.class,
                CarIntroPage.class,
                FeatureIntroPage.class,
                RiderDriverIntroPage.class,
                ScheduleIntroPage.class,
                ShieldIntroPage.class,
                SignupPage.class,
                BookingConfirmationCard.class,
                BookingConfirmationCardAdapter.class,
                LogoutManager.class,
                CarmaMap.class,
                NetworkStateManager.class,
                CCSMap.class,
                DenaliService.class,
                CCSBookingActivity.class,
                CCSCarSliderAdapter.class,
                DenaliLoginUtil.class,
                CCSBookingConfirmation.class,
                JSONFormatter.class,
		BookingCutoffHelper.class,
                InstrumentationService.class,
                CarmaBluetoothConnectionService.class,
        },
        library = true)
public class AppModule {

    // Static, so every AppModule made with the no-argument constructor reuses one CarmaRidePoolApp
    // object instead of creating another.
    private static CarmaRidePoolApp testContext;
    // The application used as Context, for asset access and for bindService; each constructor sets
    // it.
    private CarmaRidePoolApp app;

    // Holds the connection that provideBluetoothServiceClient passes to bindService.
    private BLEServiceConnection conn;
    // Static and shared by every AppModule instance. onServiceConnected sets it,
    // onServiceDisconnected resets it to null, and provideBluetoothService and
    // onBluetoothConnected read it.
    private static BluetoothService bluetoothService;
    // Callbacks waiting for a connection. onServiceConnected calls each one in insertion order and
    // then empties the list.
    private static final ArrayList<OnBluetoothServiceClientAvailable> onBluetoothServiceClientAvailableList = new ArrayList<OnBluetoothServiceClientAvailable>();

    // Calls back immediately if the service is bound, otherwise once it connects
    public static final void onBluetoothConnected(OnBluetoothServiceClientAvailable onConnected){
       // A callback that is queued runs once, at the next connection with a non-null service. It
       // is not called again after a later disconnect and reconnect.
       if(bluetoothService != null) {
           onConnected.onBluetoothServiceClientAvailable(bluetoothService);
       }else{
           onBluetoothServiceClientAvailableList.add(onConnected);
       }
    }

    // With this constructor, the graph's Context, Environment, TypefaceManager and Bluetooth bind
    // all use the given application.
    public AppModule(CarmaRidePoolApp app) {
        this.app = app;
    }

    // The adapter's newModule() uses this constructor. The first call constructs a
    // CarmaRidePoolApp directly and stores it in testContext, and later calls reuse that object.
    // If construction throws, the exception is dropped and app stays null, which
    // providesEnvironment turns into the "dev" environment.
    public AppModule(){
        try{
            if(testContext==null) {
                testContext = new CarmaRidePoolApp();
            }
            this.app = testContext;
        } catch(Exception e){

        }
    }

    @Provides
    @Singleton
    public Context provideApplicationContext()
    {
        return app;
    }

    @Provides
    @Singleton
    public CurrentUserService provideCurrentUserService() {
        return new CurrentUserService();
    }

    @Provides
    @Singleton
    public StoreFactory provideStoreFactory() {
        return new SharedPreferencesStoreFactory();
    }

    @Provides
    @Singleton public RestAdapter providesRestAdapter(){
        // A new factory is made on each call, but @Singleton limits the call to once per graph.
        return new CarmaRESTClassFactory().getNewCarmaRestAdapter();
    }

	@Provides @Singleton
	public OkHttpClient providesOkHttpClient(){
		// Uses the factory's shared INSTANCE; with @Singleton the graph asks it for a client only
		// once.
		return CarmaHttpClientFactory.INSTANCE.getNewClient();
	}

    @Provides
    public LinkedInService provideLinkedInService() {
        return new LinkedInService();
    }

    @Provides
    @Singleton
    public BookingService provideCarpoolConfirmationService(){
        return new BookingService();
    }
        
    @Provides
    @Named("SHARED")
    @Singleton
    public Dao providesSharedDao(){
        // SHARED is a singleton and USER below is not, so the user repository comes from a new
        // Worm on every injection.
        return new Worm().getSharedRepository();
    }

    @Provides
    @Named("USER")
    public Dao providesUserDao(){
        return new Worm().getUserRepository();
    }

    @Provides
    @Singleton
    public Bus providesApplicationBus(){
        // ThreadEnforcer.MAIN makes Otto throw when register, unregister or post is called off the
        // Android main thread.
        return new Bus(ThreadEnforcer.MAIN);
    }

    @Provides
    public CreditManagementService providesPaymentService(){return new CreditManagementService();}

    @Provides
    @Singleton public Environment providesEnvironment(){
        // Example: with an app present, the environment name comes from
        // Environment.getPreferredEnvironment(app); with app null because the no-argument
        // constructor failed, the name is "dev".
        if(app != null) {
            return new Environment(Environment.getPreferredEnvironment(app));
        }else{
            return new Environment("dev");
        }
    }

    @Provides
    @Singleton
    public TypefaceManager providesTypefaceManager(){
        // Requires a non-null app, whose assets are read when the singleton is first requested.
        return new TypefaceManager(app.getAssets());
    }

    @Provides
    public GoogleMapService providesGoogleMapService(){
        return new GoogleMapService();
    }

    @Provides
    public CorridorService providesCorridorService(){
        return new CorridorService();
    }

    @Provides
    public UsersService provideUsersService(){ return new UsersService();}

    @Provides
    public FacebookService provideFacebookService(){return new FacebookService();}

	@Provides
	@Singleton
	public Analytics provideAnalitycs(){ return new Analytics();}

    @Provides
    public CarmaLogForwarder provideCarmaLogForwarder(){ return CarmaRemoteAppender.getLogForwarder();}

    @Provides
    public BluetoothService provideBluetoothService(){
        // May return null. The field is set only once the bind started by
        // provideBluetoothServiceClient connects, and it is cleared on disconnect, so code that
        // needs the service should register through onBluetoothConnected.
        return bluetoothService;
    }

    @Provides
    @Singleton
    public BluetoothServiceClient provideBluetoothServiceClient(){
        // Binding to BluetoothService is a side effect of this provider, and @Singleton keeps it
        // to one bindService call per graph. BIND_AUTO_CREATE creates the service if it is not
        // running. The connection arrives asynchronously, so the client is returned before
        // bluetoothService is set.
        Intent bindIntent = new Intent(app, BluetoothService.class);
        conn = new BLEServiceConnection();
        app.bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
        return new BluetoothServiceClient();
    }

    @Provides
    public CarmaBluetoothConnectionService provideCarmaBluetoothConnectionService(){
        return new CarmaBluetoothConnectionService();
    }

    @Provides
    @Named("DENALIJSON")
    @Singleton
    public RestAdapter providesDenaliJsonRestAdapter(){
        CarmaRESTClassFactory cf = new CarmaRESTClassFactory();
        // The two Denali adapters differ only in this content type string, and each gets its own
        // factory and singleton.
        return cf.getNewDenaliRestAdapter("application/json");
    }

    @Provides
    @Named("DENALIFORM")
    @Singleton
    public RestAdapter providesDenaliFormUrlEncodedRestAdapter(){
        CarmaRESTClassFactory cf = new CarmaRESTClassFactory();
        return cf.getNewDenaliRestAdapter("application/x-www-form-urlencoded");
    }

    @Provides
    DenaliService providesDenaliService(){
        return new DenaliService();
    }

    @Provides
    @Singleton
    InstrumentationService providesIntrumentationService(){
        return new InstrumentationService();
    }

    // Inner class of AppModule. Its callbacks update the static bluetoothService and drain the
    // pending callback list.
    class BLEServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here until the next connection, provideBluetoothService returns null. The
            // pending callback list is left untouched.
            bluetoothService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if(service !=  null){
                // The binder must be a BluetoothService.LocalBinder; an IBinder of any other type
                // would throw ClassCastException at this cast.
                BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) service;
                bluetoothService = binder.getService();
                if(bluetoothService!=null){
                    // Android delivers onServiceConnected on the main thread, so these callbacks
                    // run there. The list is cleared only after all of them return.
                    for (final OnBluetoothServiceClientAvailable callback : onBluetoothServiceClientAvailableList) {
                        callback.onBluetoothServiceClientAvailable(bluetoothService);
                    }
                    onBluetoothServiceClientAvailableList.clear();
                }
            }
        }
    }
}
