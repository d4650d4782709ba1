/*
 * Supplies Analytics instances to the Dagger graph with their CarmaLogForwarder set: attach looks
 * up the forwarder binding by its class-name key, and get builds an Analytics with its no-argument
 * constructor and then injects the field.
 */
package com.beltavel.carmaridepool.util.analytics;

import com.beltavel.carmaridepool.util.log.CarmaLogForwarder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger generated adapter for Analytics
 */
public final class Analytics$$InjectAdapter extends Binding<Analytics> implements MembersInjector<Analytics>, Provider<Analytics> {
    private Binding<CarmaLogForwarder> carmaLogForwarder;

    public Analytics$$InjectAdapter() {
        super("com.beltavel.carmaridepool.util.analytics.Analytics", "members/com.beltavel.carmaridepool.util.analytics.Analytics", false, Analytics.class);
    }

    @Override
    public void attach(Linker linker) {
        carmaLogForwarder = (Binding<CarmaLogForwarder>)linker.requestBinding("com.beltavel.carmaridepool.util.log.CarmaLogForwarder", Analytics.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The forwarder is listed only as a member-injection dependency, as Analytics takes no
        // constructor arguments.
        injectMembersBindings.add(carmaLogForwarder);
    }

    @Override
    public Analytics get() {
        Analytics result = new Analytics();
        // The Analytics constructor also injects itself through IOCProvider; this sets
        // carmaLogForwarder again.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Analytics object) {
        object.carmaLogForwarder = carmaLogForwarder.get();
    }
}
