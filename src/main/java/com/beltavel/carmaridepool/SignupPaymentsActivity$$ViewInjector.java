/*
 * Wires SignupPaymentsActivity's click handlers to its layout after the base class has bound its
 * own views. Each handler's view is looked up as required and given a debouncing listener that
 * forwards to onSkipClick or onAddPaymentClick. reset only defers to the base class, because this
 * class sets no fields.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * A Factory class for injecting the views of {@link SignupPaymentsActivity}
 */
public class SignupPaymentsActivity$$ViewInjector<T extends SignupPaymentsActivity> extends PaymentsBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Binds the base views first, so the inherited bindings exist before these listeners are
        // added.
        super.inject(finder, target, source);

        View view;
        // The description string names the handler method, so a missing view ID points to the
        // method that needed it.
        view = (View) finder.findRequiredView(source, R.id.signup_payments_skip_payment_textview, "method 'onSkipClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSkipClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.signup_payments_add_payment_button, "method 'onAddPaymentClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddPaymentClick(view);
            }
        });
    }

    @Override public void reset(T target) {
        super.reset(target);
    }
}
