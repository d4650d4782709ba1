/*
 * Creates and fills AddCreditCardActivity instances for the injection graph. attach looks up two
 * bindings by key: the credit service, and the member injector of the parent class
 * CarmaActivityActionBar. getDependencies reports both as members-injection needs. injectMembers
 * sets the service field and then lets the parent binding fill the inherited fields. attach must
 * run before get or injectMembers, because both read the bindings it stores.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.CreditManagementService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of {@link com.beltavel.carmaridepool.AddCreditCardActivity}.
 */
@SuppressWarnings("all")
public final class AddCreditCardActivity$$InjectAdapter extends Binding<AddCreditCardActivity> implements MembersInjector<AddCreditCardActivity>, Provider<AddCreditCardActivity>
{
	private Binding<CreditManagementService> creditManagementService;
	private Binding<CarmaActivityActionBar> supertype;

	public AddCreditCardActivity$$InjectAdapter() {
		super("com.beltavel.carmaridepool.AddCreditCardActivity", "members/com.beltavel.carmaridepool.AddCreditCardActivity", false, AddCreditCardActivity.class);
	}

	public void attach(Linker linker) {
		creditManagementService = (Binding<CreditManagementService>) linker.requestBinding("com.beltavel.carmaridepool.service.CreditManagementService", AddCreditCardActivity.class, getClass().getClassLoader());
		// The "members/" key asks for the parent class's member injector rather than for a
		// constructed instance.
		supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", AddCreditCardActivity.class, getClass().getClassLoader(), false, true);
	}

	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(creditManagementService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public AddCreditCardActivity get() {
		AddCreditCardActivity result = new AddCreditCardActivity();
		// get builds the activity with its no-argument constructor and then injects it, so the
		// returned activity has the same fields set as one injected by injectMembers.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(AddCreditCardActivity object) {
		// The service field is set first, then the parent binding fills the inherited fields of
		// the same object.
		object.creditManagementService = creditManagementService.get();
		supertype.injectMembers(object);
	}
}
