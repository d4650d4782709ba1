package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.LinkedInService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to make objects of type {@link SignupActivity}.
 * This class is automatically generated, do no modify.
 *
 */
public final class SignupActivity$$InjectAdapter extends Binding<SignupActivity> implements MembersInjector<SignupActivity>, Provider<SignupActivity> {
  /**
   * LinkedInService is the only field injected here. Fields of SignupBaseActivity go through
   * supertype.
   */
  private Binding<LinkedInService> linkedInService;
  private Binding<SignupBaseActivity> supertype;

  public SignupActivity$$InjectAdapter() {
    // First the provide key, then the members key. false marks the binding as not a singleton.
    super("com.beltavel.carmaridepool.SignupActivity", "members/com.beltavel.carmaridepool.SignupActivity", false, SignupActivity.class);
  }

  /**
   * Used internally by Dagger to resolve other bindings.
   */
  @Override
  public void attach(Linker linker) {
    linkedInService = (Binding<LinkedInService>) linker.requestBinding("com.beltavel.carmaridepool.service.LinkedInService", SignupActivity.class, getClass().getClassLoader());
    // Members binding of SignupBaseActivity, so the base fields are filled for this instance too.
    supertype = (Binding<SignupBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.SignupBaseActivity", SignupActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to resolve bindings' dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field injections. getBindings stays empty because the constructor takes no
    // arguments.
    injectMembersBindings.add(linkedInService);
    injectMembersBindings.add(supertype);
  }

  /**
   * A factory method for creating new instances and initialize them.
   */
  @Override
  public SignupActivity get() {
    SignupActivity result = new SignupActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Completes the injection for the provided instance.
   */
  @Override
  public void injectMembers(SignupActivity object) {
    // The own field is set first, then the base class's fields.
    object.linkedInService = linkedInService.get();
    supertype.injectMembers(object);
  }
}
