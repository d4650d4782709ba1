/*
 * Builds and injects ProfileActivity instances for the dependency-injection linker. attach
 * resolves the three field bindings and the CarmaActivityActionBar members binding, and
 * getDependencies lists them as members dependencies. get constructs a ProfileActivity with its
 * no-argument constructor and runs injectMembers, which sets the fields and then delegates to the
 * parent binding.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements Provider<ProfileActivity>, MembersInjector<ProfileActivity> {
  private Binding<CarmaActivityActionBar> supertype;
  private Binding<CurrentUserService> currentUserService;
  private Binding<Dao> userWorm;
  private Binding<UsersService> usersService;

  public ProfileActivity$$InjectAdapter() {
    // Both a provide key and a members key are given, so the class can be obtained through get as
    // well as injected.
    super("com.beltavel.carmaridepool.ProfileActivity", "members/com.beltavel.carmaridepool.ProfileActivity", false, ProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    currentUserService = (Binding<CurrentUserService>)
        linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", ProfileActivity.class, getClass().getClassLoader());
    // The Named USER qualifier in the key selects that specific Dao binding.
    userWorm = (Binding<Dao>)
        linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", ProfileActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>)
        linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", ProfileActivity.class, getClass().getClassLoader());
    supertype = (Binding<CarmaActivityActionBar>)
        linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", ProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go in the members set; the construction in get itself needs none.
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileActivity get() {
    ProfileActivity result = new ProfileActivity();
    // The instance is injected before it is returned, so callers never receive it with unset
    // fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileActivity object) {
    object.currentUserService = currentUserService.get();
    object.userWorm = userWorm.get();
    object.usersService = usersService.get();
    // Parent fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
