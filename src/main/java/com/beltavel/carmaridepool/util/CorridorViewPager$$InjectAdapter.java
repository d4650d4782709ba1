/*
 * Supplies a CorridorViewPager's package-visible corridorService field from the dependency graph.
 * The linker calls attach to resolve the CorridorService binding. getDependencies reports that
 * binding so it can be checked, and injectMembers then copies the provided instance into the view.
 * Calling injectMembers before attach would dereference a null binding.
 */
package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.service.CorridorService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for {@link CorridorViewPager}.
 */
public final class CorridorViewPager$$InjectAdapter extends Binding<CorridorViewPager> implements MembersInjector<CorridorViewPager> {
    private Binding<CorridorService> corridorService;

    /**
     * Creates a new binding to {@link CorridorViewPager}
     */
    public CorridorViewPager$$InjectAdapter() {
        // The null provide key and the members/ key make this a members-only binding: it fills the
        // fields of an existing view rather than creating one.
        super(null, "members/com.beltavel.carmaridepool.util.CorridorViewPager", false, CorridorViewPager.class);
    }

    @Override
    public void attach(Linker linker) {
        corridorService = (Binding<CorridorService>) linker.requestBinding("com.beltavel.carmaridepool.service.CorridorService", CorridorViewPager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(corridorService);
    }

    @Override
    public void injectMembers(CorridorViewPager object) {
        object.corridorService = corridorService.get();
    }

}
