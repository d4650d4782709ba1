/*
 * Wires HomeActivity's seven injected fields and its drawer superclass's members into Dagger's
 * object graph. The linker first calls attach to resolve one binding per dependency, and then
 * getDependencies reports them all as member-injection dependencies. After that, get or
 * injectMembers can fill an instance; HomeActivity's init reaches this path when it passes itself
 * to the IOC provider. Every binding field stays null until attach has run, so injecting earlier
 * fails with a NullPointerException.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.ui.TypefaceManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A {@link dagger.internal.Binding} that provides {@link HomeActivity} instances and
 * <em>injects</em> the dependencies of their members.
 */
public final class HomeActivity$$InjectAdapter extends Binding<HomeActivity> implements MembersInjector<HomeActivity>, Provider<HomeActivity> {
  /**
   * Each field holds the resolved binding for the HomeActivity field of the same name, except
   * supertype, which is set only in attach.
   */
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;
  private Binding<RestAdapter> restAdapter;
  private Binding<Dao> userWorm;
  private Binding<Bus> applicationBus;
  private Binding<TypefaceManager> typefaceManager;
  private Binding<Analytics> analytics;
  private Binding<MaterialNavigationDrawer> supertype;

  public HomeActivity$$InjectAdapter() {
    // The first key serves get(), the members/ key serves injectMembers(). With false, no single
    // instance is kept, so each get() builds a new HomeActivity.
    super("com.beltavel.carmaridepool.HomeActivity", "members/com.beltavel.carmaridepool.HomeActivity", false, HomeActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names, so they must match the keys the modules provide, or
    // linking fails for HomeActivity.
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", HomeActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", HomeActivity.class, getClass().getClassLoader());
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", HomeActivity.class, getClass().getClassLoader());
    // The key carries the Named qualifier, so it resolves only to the Dao bound under USER, not to
    // an unqualified Dao.
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", HomeActivity.class, getClass().getClassLoader());
    applicationBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HomeActivity.class, getClass().getClassLoader());
    typefaceManager = (Binding<TypefaceManager>) linker.requestBinding("com.beltavel.carmaridepool.util.ui.TypefaceManager", HomeActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", HomeActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector rather than a provider of
    // MaterialNavigationDrawer.
    supertype = (Binding<MaterialNavigationDrawer>) linker.requestBinding("members/it.neokree.materialnavigationdrawer.MaterialNavigationDrawer", HomeActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather all dependencies of the given bindings/providers.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No set goes into getBindings, because HomeActivity is built with its no-arg constructor and
    // all its dependencies are injected fields.
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(applicationBus);
    injectMembersBindings.add(typefaceManager);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of our {@link HomeActivity}.
   *
   * @see javax.inject.Provider#get()
   */
  @Override public HomeActivity get() {
    HomeActivity result = new HomeActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given
   * instance, satisfying their dependencies.
   *
   * @see dagger.internal.Binding#injectMembers(Object)
   */
  @Override public void injectMembers(HomeActivity object) {
    // Each get() call on a binding supplies the current value for that field.
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
    object.restAdapter = restAdapter.get();
    object.userWorm = userWorm.get();
    object.applicationBus = applicationBus.get();
    object.typefaceManager = typefaceManager.get();
    object.analytics = analytics.get();
    // The superclass's fields are filled after the subclass's own seven fields.
    supertype.injectMembers(object);
  }
}
