/*
 * Supplies the adapter's injected analytics field for the dependency graph. attach asks the linker
 * for the Analytics binding and keeps it. getDependencies reports that binding as a
 * members-injection dependency. injectMembers copies the binding's current value into the target.
 * attach must run before injectMembers, because the binding field stays unset until then.
 */
package com.beltavel.carmaridepool.util.ui;

import com.beltavel.carmaridepool.util.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the @{@link javax.inject.Inject} members of
 * {@link com.beltavel.carmaridepool.util.ui.BookingConfirmationCardAdapter}:<br/>
 * <ul>
 * <li>Analytics analytics</li>
 * </ul>
 */
public final class BookingConfirmationCardAdapter$$InjectAdapter extends Binding<BookingConfirmationCardAdapter>
  implements MembersInjector<BookingConfirmationCardAdapter> {
    private Binding<Analytics> analytics;

    public BookingConfirmationCardAdapter$$InjectAdapter() {
        // No provide key is given and the binding is not a singleton, so only the members key is
        // used.
        super(null, "members/com.beltavel.carmaridepool.util.ui.BookingConfirmationCardAdapter", false, BookingConfirmationCardAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", BookingConfirmationCardAdapter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(analytics);
    }

    @Override
    public void injectMembers(BookingConfirmationCardAdapter object) {
        object.analytics = analytics.get();
    }
}
