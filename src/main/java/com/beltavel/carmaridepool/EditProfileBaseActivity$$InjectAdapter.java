/*
 * Lets the Dagger 1 object graph fill the injected fields of an existing EditProfileBaseActivity.
 * attach resolves one binding per field by key, getDependencies reports them all as
 * members-injection dependencies, and injectMembers copies each binding's value into the activity,
 * then hands it to the superclass binding. attach must run before the other two methods, because
 * they read the bindings it stores.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import retrofit.RestAdapter;

public final class EditProfileBaseActivity$$InjectAdapter extends Binding<EditProfileBaseActivity>
    implements MembersInjector<EditProfileBaseActivity> {
    private Binding<CurrentUserService> currentUserService;
    private Binding<RestAdapter> restAdapter;
    private Binding<Dao> userWorm;
    private Binding<Bus> applicationBus;
    private Binding<CarmaActivityActionBar> supertype;

    public EditProfileBaseActivity$$InjectAdapter() {
        // The provide key is null and only the members key is given, so this binding fills fields
        // of an existing activity and never constructs one.
        super(null, "members/com.beltavel.carmaridepool.EditProfileBaseActivity", false, EditProfileBaseActivity.class);
    }

    @Override public void attach(Linker linker) {
        currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", EditProfileBaseActivity.class, getClass().getClassLoader());
        restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", EditProfileBaseActivity.class, getClass().getClassLoader());
        // The key carries the Named USER qualifier, so it resolves only the Dao bound under that
        // name.
        userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", EditProfileBaseActivity.class, getClass().getClassLoader());
        applicationBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EditProfileBaseActivity.class, getClass().getClassLoader());
        // Requests the superclass's members binding so that fields declared on
        // CarmaActivityActionBar are injected as well.
        supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", EditProfileBaseActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(currentUserService);
        injectMembersBindings.add(restAdapter);
        injectMembersBindings.add(userWorm);
        injectMembersBindings.add(applicationBus);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(EditProfileBaseActivity object) {
        object.currentUserService = currentUserService.get();
        object.restAdapter = restAdapter.get();
        object.userWorm = userWorm.get();
        object.applicationBus = applicationBus.get();
        // This class's own fields are set first, then the superclass binding fills its fields on
        // the same object.
        supertype.injectMembers(object);
    }

}
