package com.beltavel.carmaridepool.util.location;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link GoogleMapsUtil} instances and injects their context.
 */
public final class GoogleMapsUtil$$InjectAdapter extends Binding<GoogleMapsUtil> implements MembersInjector<GoogleMapsUtil>, Provider<GoogleMapsUtil> {
  private Binding<Context> context;

  public GoogleMapsUtil$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get() builds a new
    // instance.
    super("com.beltavel.carmaridepool.util.location.GoogleMapsUtil", "members/com.beltavel.carmaridepool.util.location.GoogleMapsUtil", false, GoogleMapsUtil.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", GoogleMapsUtil.class, getClass().getClassLoader());
  }

  /**
   * Used internally retrieve a list of dependencies of the type for which this binding
   * is responsible.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is only a member dependency, because the constructor takes no arguments.
    injectMembersBindings.add(context);
  }

  /**
   * Used internally to obtain the value for any field/parameter
   * of the type represented by this class.
   */
  @Override
  public GoogleMapsUtil get() {
    // injectMembers assigns context after the constructor has run, so the constructor cannot rely
    // on this assignment.
    GoogleMapsUtil result = new GoogleMapsUtil();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@link javax.inject.Inject} annotated fields
   * in the given instance, satisfying their dependencies.
   */
  @Override
  public void injectMembers(GoogleMapsUtil object) {
    object.context = context.get();
  }
}
