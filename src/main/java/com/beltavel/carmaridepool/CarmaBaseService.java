package com.beltavel.carmaridepool;

import android.app.Service;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's services. Subscriptions added to compositeSubscription end when the service
 * is destroyed, so no request outlives it.
 */
public abstract class CarmaBaseService extends Service {

    protected final CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onDestroy() {
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
