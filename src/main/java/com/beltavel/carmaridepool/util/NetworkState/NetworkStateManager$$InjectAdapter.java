/*
 * Supplies NetworkStateManager instances to the Dagger graph with their Context filled in: attach
 * resolves the Context binding, and get builds a manager through its no-argument constructor, then
 * copies that Context into its field.
 */
package com.beltavel.carmaridepool.util.NetworkState;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger generated adapter for binding the context
 */
public final class NetworkStateManager$$InjectAdapter extends Binding<NetworkStateManager> implements MembersInjector<NetworkStateManager>, Provider<NetworkStateManager> {
    /**
     * Null until attach runs, so get and injectMembers need attach to have been called first.
     */
    private Binding<Context> context;

    public NetworkStateManager$$InjectAdapter() {
        // False marks the binding as unscoped, so each get call returns a new manager.
        super("com.beltavel.carmaridepool.util.NetworkState.NetworkStateManager", "members/com.beltavel.carmaridepool.util.NetworkState.NetworkStateManager", false, NetworkStateManager.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>)linker.requestBinding("android.content.Context", NetworkStateManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(context);
    }

    @Override
    public NetworkStateManager get() {
        NetworkStateManager result = new NetworkStateManager();
        // The NetworkStateManager constructor already injects itself through IOCProvider; this
        // assigns context again from this binding.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NetworkStateManager object) {
        object.context = context.get();
    }
}
