/*
 * Injects the Context field of BookingPaymentStateHandler from the object graph, with the binding
 * requested in attach and reported by getDependencies.
 */
package com.beltavel.carmaridepool.util;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BookingPaymentStateHandler$$InjectAdapter extends Binding<BookingPaymentStateHandler> implements MembersInjector<BookingPaymentStateHandler> {
  private Binding<Context> context;

  public BookingPaymentStateHandler$$InjectAdapter() {
    // The provide key is null and there is no get, so the graph only injects members and never
    // creates a handler. The handler's constructor asks IOCProvider to inject it.
    super(null, "members/com.beltavel.carmaridepool.util.BookingPaymentStateHandler", false, com.beltavel.carmaridepool.util.BookingPaymentStateHandler.class);
  }
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", com.beltavel.carmaridepool.util.BookingPaymentStateHandler.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
  }
  @Override
  public void injectMembers(BookingPaymentStateHandler object) {
    object.context = context.get();
  }
}
