/*
 * Lets Dagger create a SearchableAddressActivity and fill in its injected fields. attach looks up
 * a binding for GeoIPService and the members binding of the CarmaActivityActionBar superclass, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets geoIPService
 * and then hands the same object to the superclass binding for the fields it declares. get builds
 * a new instance and injects it. attach must run before get or injectMembers, because until then
 * both binding fields are null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.GeoIPService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchableAddressActivity$$InjectAdapter extends Binding<SearchableAddressActivity> implements MembersInjector<SearchableAddressActivity>, Provider<SearchableAddressActivity> {
  private Binding<GeoIPService> geoIPService;
  private Binding<CarmaActivityActionBar> supertype;

  public SearchableAddressActivity$$InjectAdapter() {
    // The third argument marks this binding as not a singleton, so each get returns a new
    // activity.
    super("com.beltavel.carmaridepool.SearchableAddressActivity", "members/com.beltavel.carmaridepool.SearchableAddressActivity", false, SearchableAddressActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    geoIPService = (Binding<GeoIPService>) linker.requestBinding("com.beltavel.carmaridepool.service.GeoIPService", SearchableAddressActivity.class, getClass().getClassLoader());
    // The superclass members binding is requested without requiring it to have injections of its
    // own.
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", SearchableAddressActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(geoIPService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchableAddressActivity get() {
    SearchableAddressActivity result = new SearchableAddressActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchableAddressActivity object) {
    object.geoIPService = geoIPService.get();
    // Inherited fields are set by the superclass's binding rather than by this adapter.
    supertype.injectMembers(object);
  }

}
