/*
 * Dagger binding that supplies and fills in EditProfileActivity instances. attach must run first,
 * because it resolves the UsersService binding and the superclass members binding into the fields
 * that injectMembers later reads. getDependencies reports both bindings, and get builds a new
 * activity and injects it.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EditProfileActivity>} implementation which injects the
 * dependencies of all {@code @Inject} annotated members, then delegates
 * injection to the supertype.
 */
public final class EditProfileActivity$$InjectAdapter extends Binding<EditProfileActivity>
    implements MembersInjector<EditProfileActivity>, Provider<EditProfileActivity> {
  private Binding<UsersService> usersService;
  private Binding<EditProfileBaseActivity> supertype;
  public EditProfileActivity$$InjectAdapter() {
    super("com.beltavel.carmaridepool.EditProfileActivity", "members/com.beltavel.carmaridepool.EditProfileActivity", false, EditProfileActivity.class);
  }
  @Override
  public void attach(Linker linker) {
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", EditProfileActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's injected fields to be filled, not for a
    // superclass instance to be built.
    supertype = (Binding<EditProfileBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.EditProfileBaseActivity", EditProfileActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go in the members set, since the activity is built with a no-argument
    // constructor and needs nothing through it.
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }
  @Override
  public EditProfileActivity get() {
    EditProfileActivity result = new EditProfileActivity();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(EditProfileActivity object) {
    // Sets this class's own field first, then lets the superclass binding fill the inherited ones.
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }
}
