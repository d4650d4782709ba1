/*
 * Fills the three @Inject fields of LogoutManager from the Dagger object graph. attach runs first
 * and asks the linker for one binding per field by key. getDependencies reports those bindings so
 * the graph can resolve them. injectMembers then copies each binding's value into the target's
 * fields, so it depends on attach having run.
 */
package com.beltavel.carmaridepool.util.ui;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject} fields of {@link LogoutManager}.
 */
public final class LogoutManager$$InjectAdapter extends Binding<LogoutManager>
        implements MembersInjector<LogoutManager> {
    private Binding<CurrentUserService> currentUserService;
    private Binding<UsersService> usersService;
    private Binding<Dao> userWorm;

    public LogoutManager$$InjectAdapter() {
        // This is a members-only binding: there is no provide key, the key carries the members/
        // prefix, and false marks it as not a singleton.
        super(null, "members/com.beltavel.carmaridepool.util.ui.LogoutManager", false,
                LogoutManager.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", LogoutManager.class, getClass().getClassLoader());
        usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", LogoutManager.class, getClass().getClassLoader());
        // The key includes the @Named("USER") qualifier, so it resolves the same qualified Dao
        // that the userWorm field declares.
        userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", LogoutManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go in the members set rather than the get set, because they are used only for
        // field injection.
        injectMembersBindings.add(currentUserService);
        injectMembersBindings.add(usersService);
        injectMembersBindings.add(userWorm);
    }

    @Override
    public void injectMembers(LogoutManager object) {
        object.currentUserService = currentUserService.get();
        object.usersService = usersService.get();
        object.userWorm = userWorm.get();
    }
}
