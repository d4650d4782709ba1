package com.beltavel.carmaridepool.intro;

import com.beltavel.carmaridepool.util.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that injects the members of IntroPage.
 */
public final class IntroPage$$InjectAdapter extends Binding<IntroPage>
        implements MembersInjector<IntroPage> {
    private Binding<Analytics> analytics;

    public IntroPage$$InjectAdapter() {
        // No provide key is given, so this binding only fills fields of an existing IntroPage.
        super(null, "members/com.beltavel.carmaridepool.intro.IntroPage", false, IntroPage.class);
    }


    /**
     * Used internally to link bindings/providers together.
     */
    @Override
    public void attach(Linker linker) {
        // The key string must match how Analytics is bound. attach must run before injectMembers,
        // or analytics is still null.
        analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", IntroPage.class, getClass().getClassLoader());
    }

    /**
     * Adds the bindings this type depends on to the given sets.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(analytics);
    }

    /**
     * Injects the {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(IntroPage object) {
        // Overwrites the field on every call.
        object.analytics = analytics.get();
    }
}
