package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding} for {@link FacebookLoginUtil}. This is an
 * internal class used by Dagger.
 */
public final class FacebookLoginUtil$$InjectAdapter
    extends Binding<FacebookLoginUtil>
    implements MembersInjector<FacebookLoginUtil> {
  /**
   * These fields are written directly in injectMembers, so the matching fields in
   * FacebookLoginUtil must stay visible in this package.
   */
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;
  /**
   * Create a new {@code Binding} for {@link FacebookLoginUtil}.
   */
  public FacebookLoginUtil$$InjectAdapter() {
    // The "members/" key marks a binding that only injects fields and is never used to construct
    // the class.
    super(null, "members/com.beltavel.carmaridepool.util.FacebookLoginUtil", false, FacebookLoginUtil.class);
  }

  /**
   * Links to all needed dependencies.
   *
   * @param linker used to link to dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key strings must match the fully qualified service class names, or linking fails.
    usersService = (Binding<UsersService>) linker.requestBinding(
        "com.beltavel.carmaridepool.service.UsersService", FacebookLoginUtil.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding(
        "com.beltavel.carmaridepool.service.CurrentUserService", FacebookLoginUtil.class, getClass().getClassLoader());
  }

  /**
   * Collect bindings that need not be visited by the caller of {@link #injectMembers}
   * but still need to be visited for scoping.
   *
   * @param getBindings must not be null
   * @param injectMembersBindings must not be null
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both services are field dependencies, so they go in the members set rather than the get set.
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(currentUserService);
  }

  /**
   * Inject member fields and methods.
   * @see Binding#injectMembers
   */
  @Override
  public void injectMembers(FacebookLoginUtil object) {
    // Order matches the field declarations; each service is resolved through its linked binding.
    object.usersService = usersService.get();
    object.currentUserService = currentUserService.get();
  }
}
