/*
 * Describes AppModule to the Dagger 1 runtime: which types the module lets the graph inject, and
 * one provider binding for each @Provides method. When a graph loads the module, getBindings
 * registers every adapter under its key string. Each adapter's get() calls the matching AppModule
 * method on the module instance it was built with, so all adapters from one module share that
 * instance's fields. A key is the fully qualified type name, with an
 * "@javax.inject.Named(value=...)/" prefix for qualified bindings, and each adapter passes its
 * constructor the same key it is registered under. The boolean beside each key mirrors whether the
 * AppModule method carries @Singleton.
 */
package com.beltavel.carmaridepool.ioc;

import android.content.Context;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.persist.StoreFactory;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.DenaliService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.FacebookService;
import com.beltavel.carmaridepool.service.GoogleMapService;
import com.beltavel.carmaridepool.service.InstrumentationService;
import com.beltavel.carmaridepool.service.LinkedInService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothService;
import com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient;
import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.log.CarmaLogForwarder;
import com.beltavel.carmaridepool.util.ui.TypefaceManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
    /**
     * Members-injection keys, each a "members/" prefix followed by a fully qualified class name.
     * They follow the injects attribute on AppModule in the same order, so a type added to or
     * removed from that annotation needs the same change here.
     */
    private static final String[] INJECTS = { "members/com.beltavel.carmaridepool.persist.impl.SharedPreferencesStoreFactory", "members/com.beltavel.carmaridepool.dao.worm.Worm", "members/com.beltavel.carmaridepool.CarmaRidePoolApp", "members/com.beltavel.carmaridepool.CarmaActivity", "members/com.beltavel.carmaridepool.HomeActivity", "members/com.beltavel.carmaridepool.IntroActivity", "members/com.beltavel.carmaridepool.service.CurrentUserService", "members/com.beltavel.carmaridepool.carmaapi.CarmaLoginWithLinkedInTask", "members/com.beltavel.carmaridepool.rest.CarmaRESTClassFactory", "members/com.beltavel.carmaridepool.LinkedinBrowserLogin", "members/com.beltavel.carmaridepool.SignupActivity", "members/com.beltavel.carmaridepool.carmaapi.CarmaSignupWithLinkedInTask", "members/com.beltavel.carmaridepool.AboutActivity", "members/com.beltavel.carmaridepool.WebViewActivity", "members/com.beltavel.carmaridepool.service.LinkedInService", "members/com.beltavel.carmaridepool.HelpActivity", "members/com.beltavel.carmaridepool.ProfileActivity", "members/com.beltavel.carmaridepool.EditProfileActivity", "members/com.beltavel.carmaridepool.rest.CarmaHttpClientFactory", "members/com.beltavel.carmaridepool.PaymentsActivity", "members/com.beltavel.carmaridepool.service.CreditManagementService", "members/com.beltavel.carmaridepool.carmaapi.CarmaAPI", "members/com.beltavel.carmaridepool.AddCreditCardActivity", "members/com.beltavel.carmaridepool.service.Environment", "members/com.beltavel.carmaridepool.persist.impl.SharedPreferencesStore", "members/com.beltavel.carmaridepool.SchedulesActivity", "members/com.beltavel.carmaridepool.service.GoogleMapService", "members/com.beltavel.carmaridepool.util.location.GoogleMapsUtil", "members/com.beltavel.carmaridepool.util.CreditCardUtils.CarmaCreditCard", "members/com.beltavel.carmaridepool.service.CorridorService", "members/com.beltavel.carmaridepool.MapFragment", "members/com.beltavel.carmaridepool.service.BookingService", "members/com.beltavel.carmaridepool.SignupPaymentsActivity", "members/com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity", "members/com.beltavel.carmaridepool.EnterDriverLicenseActivity", "members/com.beltavel.carmaridepool.service.UsersService", "members/com.beltavel.carmaridepool.util.CorridorPaginatorAdapter", "members/com.beltavel.carmaridepool.BookingListActivity", "members/com.beltavel.carmaridepool.DriverLicenseChoiceActivity", "members/com.beltavel.carmaridepool.util.VehicleFormatter", "members/com.beltavel.carmaridepool.BookingPaymentStatePollingService", "members/com.beltavel.carmaridepool.util.FacebookLoginUtil", "members/com.beltavel.carmaridepool.SignupFacebookActivity", "members/com.beltavel.carmaridepool.service.FacebookService", "members/com.beltavel.carmaridepool.util.BookingPaymentStateHandler", "members/com.beltavel.carmaridepool.LaunchingSoonHubActivity", "members/com.beltavel.carmaridepool.CorridorInformationActivity", "members/com.beltavel.carmaridepool.util.CorridorPaginatorPage", "members/com.beltavel.carmaridepool.util.CorridorViewPager", "members/com.beltavel.carmaridepool.util.log.SingleLineFormatter", "members/com.beltavel.carmaridepool.util.log.CarmaLogForwarder", "members/com.beltavel.carmaridepool.ToolsActivity", "members/com.squareup.okhttp.OkHttpClient", "members/com.beltavel.carmaridepool.SetCommuteActivity", "members/com.beltavel.carmaridepool.SetCommuteOriginActivity", "members/com.beltavel.carmaridepool.SearchableAddressActivity", "members/com.beltavel.carmaridepool.SetCommuteDestinationActivity", "members/com.beltavel.carmaridepool.service.GeoIPService", "members/com.beltavel.carmaridepool.EditProfileOnFirstLoginActivity", "members/com.beltavel.carmaridepool.service.CommuteService", "members/com.beltavel.carmaridepool.util.pushNotification.PushNotificationHandler", "members/com.beltavel.carmaridepool.util.ui.BookingConfirmationCardHelper", "members/com.beltavel.carmaridepool.util.log.CarmaRemoteAppender", "members/com.beltavel.carmaridepool.util.analytics.Analytics", "members/com.beltavel.carmaridepool.intro.CarIntroPage", "members/com.beltavel.carmaridepool.intro.FeatureIntroPage", "members/com.beltavel.carmaridepool.intro.RiderDriverIntroPage", "members/com.beltavel.carmaridepool.intro.ScheduleIntroPage", "members/com.beltavel.carmaridepool.intro.ShieldIntroPage", "members/com.beltavel.carmaridepool.intro.SignupPage", "members/com.beltavel.carmaridepool.util.ui.BookingConfirmationCard", "members/com.beltavel.carmaridepool.util.ui.BookingConfirmationCardAdapter", "members/com.beltavel.carmaridepool.util.ui.LogoutManager", "members/com.beltavel.carmaridepool.util.mapLayer.CarmaMap", "members/com.beltavel.carmaridepool.util.NetworkState.NetworkStateManager", "members/com.beltavel.carmaridepool.util.mapLayer.CCSMap", "members/com.beltavel.carmaridepool.service.DenaliService", "members/com.beltavel.carmaridepool.CCSBookingActivity", "members/com.beltavel.carmaridepool.util.ui.CCSCarSliderAdapter", "members/com.beltavel.carmaridepool.util.DenaliLoginUtil", "members/com.beltavel.carmaridepool.CCSBookingConfirmation", "members/com.beltavel.carmaridepool.util.log.JSONFormatter", "members/com.beltavel.carmaridepool.util.BookingCutoffHelper", "members/com.beltavel.carmaridepool.service.InstrumentationService", "members/com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", };
    /**
     * Empty: the module requests no static field injection.
     */
    private static final Class<?>[] STATIC_INJECTIONS = { };
    /**
     * Empty: AppModule pulls in no other modules.
     */
    private static final Class<?>[] INCLUDES = { };

    public AppModule$$ModuleAdapter() {
        // Arguments in order: the module class, the injectable keys, the static injections, and
        // false for overrides, so these bindings do not replace others with the same key. Then
        // come the includes, true for complete, and true for library, which matches library = true
        // on the @dagger.Module annotation.
        super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    /**
     * Creates a fresh AppModule with its no-argument constructor. The module's app therefore comes
     * from the shared static testContext, not from the AppModule(CarmaRidePoolApp) constructor.
     */
    @Override public AppModule newModule() {
        return new AppModule();
    }

    /**
     * Registers every provider adapter against its key, and all of them receive the same module
     * object. Per-instance state in AppModule, such as app and the Bluetooth connection, is
     * therefore shared among them. This module has three RestAdapter bindings and two Dao
     * bindings, told apart only by their Named prefixes; a second non-overriding binding with an
     * identical key would clash.
     */
    @Override public void getBindings(BindingsGroup map, AppModule module) {
        map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.CurrentUserService", new ProvideCurrentUserServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.persist.StoreFactory", new ProvideStoreFactoryProvidesAdapter(module));
        // Unqualified RestAdapter. The DENALIJSON and DENALIFORM RestAdapter bindings below are
        // separate keys, each with its own instance.
        map.contributeProvidesBinding("retrofit.RestAdapter", new ProvidesRestAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvidesOkHttpClientProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.LinkedInService", new ProvideLinkedInServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.BookingService", new ProvideCarpoolConfirmationServiceProvidesAdapter(module));
        // The Named qualifier is part of the key, so a @Named("SHARED") Dao resolves here. A
        // @Named("USER") Dao resolves to the next line, and an unqualified Dao matches neither.
        map.contributeProvidesBinding("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", new ProvidesSharedDaoProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", new ProvidesUserDaoProvidesAdapter(module));
        map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvidesApplicationBusProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.CreditManagementService", new ProvidesPaymentServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.Environment", new ProvidesEnvironmentProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.util.ui.TypefaceManager", new ProvidesTypefaceManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.GoogleMapService", new ProvidesGoogleMapServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.CorridorService", new ProvidesCorridorServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.UsersService", new ProvideUsersServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.FacebookService", new ProvideFacebookServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.util.analytics.Analytics", new ProvideAnalitycsProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.util.log.CarmaLogForwarder", new ProvideCarmaLogForwarderProvidesAdapter(module));
        // BluetoothService and BluetoothServiceClient are distinct keys. The client binding starts
        // the Android service bind, while the service binding only reports whatever service is
        // bound at that moment.
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.bluetooth.BluetoothService", new ProvideBluetoothServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient", new ProvideBluetoothServiceClientProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", new ProvideCarmaBluetoothConnectionServiceProvidesAdapter(module));
        // Two RestAdapters that differ only in the content type AppModule passes to the factory;
        // consumers choose one by qualifier.
        map.contributeProvidesBinding("@javax.inject.Named(value=DENALIJSON)/retrofit.RestAdapter", new ProvidesDenaliJsonRestAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=DENALIFORM)/retrofit.RestAdapter", new ProvidesDenaliFormUrlEncodedRestAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.DenaliService", new ProvidesDenaliServiceProvidesAdapter(module));
        map.contributeProvidesBinding("com.beltavel.carmaridepool.service.InstrumentationService", new ProvidesIntrumentationServiceProvidesAdapter(module));
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.InstrumentationService}.
     */
    public static final class ProvidesIntrumentationServiceProvidesAdapter extends ProvidesBinding<InstrumentationService>
            implements Provider<InstrumentationService> {
        private final AppModule module;

        public ProvidesIntrumentationServiceProvidesAdapter(AppModule module) {
            // The second argument, true, makes this a singleton binding: the graph keeps the first
            // InstrumentationService returned by get() instead of calling the module again. The
            // last two arguments record the owning module and method as the binding's origin.
            super("com.beltavel.carmaridepool.service.InstrumentationService", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesIntrumentationService");
            this.module = module;
            // Library binding, so graph validation does not report it as unused when nothing
            // injects an InstrumentationService.
            setLibrary(true);
        }

        @Override public InstrumentationService get() {
            // providesIntrumentationService is package-private in AppModule, and this call
            // compiles only because the adapter sits in the same package.
            return module.providesIntrumentationService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.DenaliService}.
     */
    public static final class ProvidesDenaliServiceProvidesAdapter extends ProvidesBinding<DenaliService>
            implements Provider<DenaliService> {
        private final AppModule module;

        public ProvidesDenaliServiceProvidesAdapter(AppModule module) {
            // Not a singleton, so each injection of DenaliService reaches get() again and
            // AppModule builds a new DenaliService every time.
            super("com.beltavel.carmaridepool.service.DenaliService", false, "com.beltavel.carmaridepool.ioc.AppModule", "providesDenaliService");
            this.module = module;
            setLibrary(true);
        }

        @Override public DenaliService get() {
            // Needs the same package access as above, because providesDenaliService has no public
            // modifier.
            return module.providesDenaliService();
        }
    }

    /**
     * Provider for {@link @javax.inject.Named(value=DENALIFORM)/retrofit.RestAdapter}.
     */
    public static final class ProvidesDenaliFormUrlEncodedRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
            implements Provider<RestAdapter> {
        private final AppModule module;

        public ProvidesDenaliFormUrlEncodedRestAdapterProvidesAdapter(AppModule module) {
            // Singleton under the DENALIFORM qualifier. The form-encoded adapter is built once per
            // graph and is cached apart from the DENALIJSON adapter, which has its own key.
            super("@javax.inject.Named(value=DENALIFORM)/retrofit.RestAdapter", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesDenaliFormUrlEncodedRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public RestAdapter get() {
            return module.providesDenaliFormUrlEncodedRestAdapter();
        }
    }

    /**
     * Provider for {@link @javax.inject.Named(value=DENALIJSON)/retrofit.RestAdapter}.
     */
    public static final class ProvidesDenaliJsonRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
            implements Provider<RestAdapter> {
        private final AppModule module;

        public ProvidesDenaliJsonRestAdapterProvidesAdapter(AppModule module) {
            // Singleton under DENALIJSON. AppModule builds it through its own
            // CarmaRESTClassFactory with the "application/json" content type.
            super("@javax.inject.Named(value=DENALIJSON)/retrofit.RestAdapter", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesDenaliJsonRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public RestAdapter get() {
            return module.providesDenaliJsonRestAdapter();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService}.
     */
    public static final class ProvideCarmaBluetoothConnectionServiceProvidesAdapter extends ProvidesBinding<CarmaBluetoothConnectionService>
            implements Provider<CarmaBluetoothConnectionService> {
        private final AppModule module;

        public ProvideCarmaBluetoothConnectionServiceProvidesAdapter(AppModule module) {
            // Not a singleton, so each injection gets a new CarmaBluetoothConnectionService from
            // the module.
            super("com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideCarmaBluetoothConnectionService");
            this.module = module;
            setLibrary(true);
        }

        @Override public CarmaBluetoothConnectionService get() {
            return module.provideCarmaBluetoothConnectionService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient}.
     */
    public static final class ProvideBluetoothServiceClientProvidesAdapter extends ProvidesBinding<BluetoothServiceClient>
            implements Provider<BluetoothServiceClient> {
        private final AppModule module;

        public ProvideBluetoothServiceClientProvidesAdapter(AppModule module) {
            // Here the singleton flag does more than cache. provideBluetoothServiceClient also
            // binds the Android BluetoothService, so the graph issues that bind only on the first
            // request and hands out the same client afterwards.
            super("com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideBluetoothServiceClient");
            this.module = module;
            setLibrary(true);
        }

        @Override public BluetoothServiceClient get() {
            // Returns as soon as the bind has been requested. The bound service arrives later
            // through AppModule's connection callback, not through this call.
            return module.provideBluetoothServiceClient();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.bluetooth.BluetoothService}.
     */
    public static final class ProvideBluetoothServiceProvidesAdapter extends ProvidesBinding<BluetoothService>
            implements Provider<BluetoothService> {
        private final AppModule module;

        public ProvideBluetoothServiceProvidesAdapter(AppModule module) {
            // Not a singleton, so every get() reads AppModule's static bluetoothService anew. It
            // is null before the service connects and null again after it disconnects.
            super("com.beltavel.carmaridepool.service.bluetooth.BluetoothService", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideBluetoothService");
            this.module = module;
            setLibrary(true);
        }

        @Override public BluetoothService get() {
            return module.provideBluetoothService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.util.log.CarmaLogForwarder}.
     */
    public static final class ProvideCarmaLogForwarderProvidesAdapter extends ProvidesBinding<CarmaLogForwarder>
            implements Provider<CarmaLogForwarder> {
        private final AppModule module;

        public ProvideCarmaLogForwarderProvidesAdapter(AppModule module) {
            // Not a singleton: each injection calls CarmaRemoteAppender.getLogForwarder() again
            // through the module. Whether consumers share one forwarder depends on what that
            // method returns.
            super("com.beltavel.carmaridepool.util.log.CarmaLogForwarder", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideCarmaLogForwarder");
            this.module = module;
            setLibrary(true);
        }

        @Override public CarmaLogForwarder get() {
            return module.provideCarmaLogForwarder();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.util.analytics.Analytics}.
     */
    public static final class ProvideAnalitycsProvidesAdapter extends ProvidesBinding<Analytics>
            implements Provider<Analytics> {
        private final AppModule module;

        public ProvideAnalitycsProvidesAdapter(AppModule module) {
            // Singleton: one Analytics object per graph, built by provideAnalitycs.
            super("com.beltavel.carmaridepool.util.analytics.Analytics", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideAnalitycs");
            this.module = module;
            setLibrary(true);
        }

        @Override public Analytics get() {
            return module.provideAnalitycs();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.FacebookService}.
     */
    public static final class ProvideFacebookServiceProvidesAdapter extends ProvidesBinding<FacebookService>
            implements Provider<FacebookService> {
        private final AppModule module;

        public ProvideFacebookServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new FacebookService.
            super("com.beltavel.carmaridepool.service.FacebookService", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideFacebookService");
            this.module = module;
            setLibrary(true);
        }

        @Override public FacebookService get() {
            return module.provideFacebookService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.UsersService}.
     */
    public static final class ProvideUsersServiceProvidesAdapter extends ProvidesBinding<UsersService>
            implements Provider<UsersService> {
        private final AppModule module;

        public ProvideUsersServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new UsersService.
            super("com.beltavel.carmaridepool.service.UsersService", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideUsersService");
            this.module = module;
            setLibrary(true);
        }

        @Override public UsersService get() {
            return module.provideUsersService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.CorridorService}.
     */
    public static final class ProvidesCorridorServiceProvidesAdapter extends ProvidesBinding<CorridorService>
            implements Provider<CorridorService> {
        private final AppModule module;

        public ProvidesCorridorServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new CorridorService.
            super("com.beltavel.carmaridepool.service.CorridorService", false, "com.beltavel.carmaridepool.ioc.AppModule", "providesCorridorService");
            this.module = module;
            setLibrary(true);
        }

        @Override public CorridorService get() {
            return module.providesCorridorService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.GoogleMapService}.
     */
    public static final class ProvidesGoogleMapServiceProvidesAdapter extends ProvidesBinding<GoogleMapService>
            implements Provider<GoogleMapService> {
        private final AppModule module;

        public ProvidesGoogleMapServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new GoogleMapService.
            super("com.beltavel.carmaridepool.service.GoogleMapService", false, "com.beltavel.carmaridepool.ioc.AppModule", "providesGoogleMapService");
            this.module = module;
            setLibrary(true);
        }

        @Override public GoogleMapService get() {
            return module.providesGoogleMapService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.util.ui.TypefaceManager}.
     */
    public static final class ProvidesTypefaceManagerProvidesAdapter extends ProvidesBinding<TypefaceManager>
            implements Provider<TypefaceManager> {
        private final AppModule module;

        public ProvidesTypefaceManagerProvidesAdapter(AppModule module) {
            // Singleton. AppModule builds it from app.getAssets(), so the first get() needs a
            // non-null app in the module.
            super("com.beltavel.carmaridepool.util.ui.TypefaceManager", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesTypefaceManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public TypefaceManager get() {
            return module.providesTypefaceManager();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.Environment}.
     */
    public static final class ProvidesEnvironmentProvidesAdapter extends ProvidesBinding<Environment>
            implements Provider<Environment> {
        private final AppModule module;

        public ProvidesEnvironmentProvidesAdapter(AppModule module) {
            // Singleton, so the environment is chosen once per graph. With an app present the name
            // comes from Environment.getPreferredEnvironment(app); with app null it is "dev". A
            // preferred environment that changes after the first get() is not seen by this
            // binding.
            super("com.beltavel.carmaridepool.service.Environment", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesEnvironment");
            this.module = module;
            setLibrary(true);
        }

        @Override public Environment get() {
            return module.providesEnvironment();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.CreditManagementService}.
     */
    public static final class ProvidesPaymentServiceProvidesAdapter extends ProvidesBinding<CreditManagementService>
            implements Provider<CreditManagementService> {
        private final AppModule module;

        public ProvidesPaymentServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new CreditManagementService. Consumers depend
            // on the CreditManagementService key, while the method name providesPaymentService is
            // only recorded as the origin.
            super("com.beltavel.carmaridepool.service.CreditManagementService", false, "com.beltavel.carmaridepool.ioc.AppModule", "providesPaymentService");
            this.module = module;
            setLibrary(true);
        }

        @Override public CreditManagementService get() {
            return module.providesPaymentService();
        }
    }

    /**
     * Provider for {@link com.squareup.otto.Bus}.
     */
    public static final class ProvidesApplicationBusProvidesAdapter extends ProvidesBinding<Bus>
            implements Provider<Bus> {
        private final AppModule module;

        public ProvidesApplicationBusProvidesAdapter(AppModule module) {
            // Singleton, so every consumer in the graph shares one Bus. That sharing is what lets
            // an event posted by one object reach subscribers registered by another.
            super("com.squareup.otto.Bus", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesApplicationBus");
            this.module = module;
            setLibrary(true);
        }

        @Override public Bus get() {
            return module.providesApplicationBus();
        }
    }

    /**
     * Provider for {@link @javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao}.
     */
    public static final class ProvidesUserDaoProvidesAdapter extends ProvidesBinding<Dao>
            implements Provider<Dao> {
        private final AppModule module;

        public ProvidesUserDaoProvidesAdapter(AppModule module) {
            // Not a singleton: each injection of the USER Dao runs providesUserDao, which creates
            // a new Worm and returns its user repository.
            super("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", false, "com.beltavel.carmaridepool.ioc.AppModule", "providesUserDao");
            this.module = module;
            setLibrary(true);
        }

        @Override public Dao get() {
            return module.providesUserDao();
        }
    }

    /**
     * Provider for {@link @javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao}.
     */
    public static final class ProvidesSharedDaoProvidesAdapter extends ProvidesBinding<Dao>
            implements Provider<Dao> {
        private final AppModule module;

        public ProvidesSharedDaoProvidesAdapter(AppModule module) {
            // Singleton: the SHARED Dao is taken from one Worm, once per graph, and every consumer
            // of that key receives the same repository.
            super("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesSharedDao");
            this.module = module;
            setLibrary(true);
        }

        @Override public Dao get() {
            return module.providesSharedDao();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.BookingService}.
     */
    public static final class ProvideCarpoolConfirmationServiceProvidesAdapter extends ProvidesBinding<BookingService>
            implements Provider<BookingService> {
        private final AppModule module;

        public ProvideCarpoolConfirmationServiceProvidesAdapter(AppModule module) {
            // The key and type are BookingService; provideCarpoolConfirmationService is only
            // recorded as the origin. Singleton, so one BookingService per graph.
            super("com.beltavel.carmaridepool.service.BookingService", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideCarpoolConfirmationService");
            this.module = module;
            setLibrary(true);
        }

        @Override public BookingService get() {
            return module.provideCarpoolConfirmationService();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.LinkedInService}.
     */
    public static final class ProvideLinkedInServiceProvidesAdapter extends ProvidesBinding<LinkedInService>
            implements Provider<LinkedInService> {
        private final AppModule module;

        public ProvideLinkedInServiceProvidesAdapter(AppModule module) {
            // Not a singleton: each injection gets a new LinkedInService.
            super("com.beltavel.carmaridepool.service.LinkedInService", false, "com.beltavel.carmaridepool.ioc.AppModule", "provideLinkedInService");
            this.module = module;
            setLibrary(true);
        }

        @Override public LinkedInService get() {
            return module.provideLinkedInService();
        }
    }

    /**
     * Provider for {@link com.squareup.okhttp.OkHttpClient}.
     */
    public static final class ProvidesOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
            implements Provider<OkHttpClient> {
        private final AppModule module;

        public ProvidesOkHttpClientProvidesAdapter(AppModule module) {
            // Singleton: CarmaHttpClientFactory.INSTANCE.getNewClient() is called once per graph,
            // and every consumer shares that client and its settings.
            super("com.squareup.okhttp.OkHttpClient", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesOkHttpClient");
            this.module = module;
            setLibrary(true);
        }

        @Override public OkHttpClient get() {
            return module.providesOkHttpClient();
        }
    }

    /**
     * Provider for {@link retrofit.RestAdapter}.
     */
    public static final class ProvidesRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
            implements Provider<RestAdapter> {
        private final AppModule module;

        public ProvidesRestAdapterProvidesAdapter(AppModule module) {
            // Singleton unqualified RestAdapter from
            // CarmaRESTClassFactory.getNewCarmaRestAdapter(), separate from the two Denali
            // adapters.
            super("retrofit.RestAdapter", true, "com.beltavel.carmaridepool.ioc.AppModule", "providesRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public RestAdapter get() {
            return module.providesRestAdapter();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.persist.StoreFactory}.
     */
    public static final class ProvideStoreFactoryProvidesAdapter extends ProvidesBinding<StoreFactory>
            implements Provider<StoreFactory> {
        private final AppModule module;

        public ProvideStoreFactoryProvidesAdapter(AppModule module) {
            // Singleton: AppModule returns a new SharedPreferencesStoreFactory on the first
            // request, and that object is reused afterwards.
            super("com.beltavel.carmaridepool.persist.StoreFactory", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideStoreFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override public StoreFactory get() {
            return module.provideStoreFactory();
        }
    }

    /**
     * Provider for {@link com.beltavel.carmaridepool.service.CurrentUserService}.
     */
    public static final class ProvideCurrentUserServiceProvidesAdapter extends ProvidesBinding<CurrentUserService>
            implements Provider<CurrentUserService> {
        private final AppModule module;

        public ProvideCurrentUserServiceProvidesAdapter(AppModule module) {
            // Singleton: one CurrentUserService is shared across the graph, so any state it keeps
            // is visible to every consumer.
            super("com.beltavel.carmaridepool.service.CurrentUserService", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideCurrentUserService");
            this.module = module;
            setLibrary(true);
        }

        @Override public CurrentUserService get() {
            return module.provideCurrentUserService();
        }
    }

    /**
     * Provider for {@link android.content.Context}.
     */
    public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
            implements Provider<Context> {
        private final AppModule module;

        public ProvideApplicationContextProvidesAdapter(AppModule module) {
            // Context resolves to AppModule's app field. That is either the app given to
            // AppModule(CarmaRidePoolApp) or the shared testContext, and it is null if building
            // testContext threw.
            super("android.content.Context", true, "com.beltavel.carmaridepool.ioc.AppModule", "provideApplicationContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideApplicationContext();
        }
    }
}
