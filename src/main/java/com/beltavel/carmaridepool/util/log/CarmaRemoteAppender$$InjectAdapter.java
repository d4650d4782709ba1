/*
 * Injects the Environment field of an existing CarmaRemoteAppender, then lets the base class's
 * members binding inject any inherited fields. The null provide key makes this a members-only
 * binding: it cannot construct appenders and only fills in ones passed to injectMembers.
 */
package com.beltavel.carmaridepool.util.log;

import com.beltavel.carmaridepool.service.Environment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CarmaRemoteAppender$$InjectAdapter extends Binding<CarmaRemoteAppender>
    implements
      MembersInjector<CarmaRemoteAppender> {

  private Binding<Environment> environment;
  private Binding<CarmaBaseAppender> supertype;

  public CarmaRemoteAppender$$InjectAdapter() {
    super(null, "members/com.beltavel.carmaridepool.util.log.CarmaRemoteAppender", false,
          CarmaRemoteAppender.class);
  }

  @Override
  public void attach(Linker linker) {
    environment = (Binding<Environment>) linker.requestBinding(
      "com.beltavel.carmaridepool.service.Environment", CarmaRemoteAppender.class,
      getClass().getClassLoader());
    // The base class is requested with flags that let it have no injectable members of its own.
    supertype = (Binding<CarmaBaseAppender>) linker.requestBinding(
      "members/com.beltavel.carmaridepool.util.log.CarmaBaseAppender",
      CarmaRemoteAppender.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members dependencies; nothing goes into getBindings because no constructor
    // is injected.
    injectMembersBindings.add(environment);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CarmaRemoteAppender object) {
    object.environment = environment.get();
    supertype.injectMembers(object);
  }

}
