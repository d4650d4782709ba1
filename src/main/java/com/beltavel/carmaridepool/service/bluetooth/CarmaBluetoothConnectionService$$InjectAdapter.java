package com.beltavel.carmaridepool.service.bluetooth;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code @Inject} annotated fields and constructors for the
 * {@link CarmaBluetoothConnectionService}.
 * <p>
 * <em>Do not modify.</em>
 */
public final class CarmaBluetoothConnectionService$$InjectAdapter extends Binding<CarmaBluetoothConnectionService>
        implements MembersInjector<CarmaBluetoothConnectionService>, Provider<CarmaBluetoothConnectionService> {
    private Binding<BluetoothServiceClient> bluetoothServiceClient;

    /**
     * The false flag marks the binding as not a singleton, so every get() builds a new instance.
     */
    public CarmaBluetoothConnectionService$$InjectAdapter() {
        super("com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", "members/com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", false, CarmaBluetoothConnectionService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Resolved by the fully qualified class name, so moving or renaming BluetoothServiceClient
        // requires changing this string.
        bluetoothServiceClient = (Binding<BluetoothServiceClient>) linker.requestBinding("com.beltavel.carmaridepool.service.bluetooth.BluetoothServiceClient", CarmaBluetoothConnectionService.class, getClass().getClassLoader());
    }

    /**
     * Used internally gather dependencies for the non-provided members.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The only dependency is the injected field. The constructor takes no arguments, so
        // getBindings stays empty.
        injectMembersBindings.add(bluetoothServiceClient);
    }

    /**
     * Returns a fully-injected instance.
     */
    @Override
    public CarmaBluetoothConnectionService get() {
        // The constructor asserts the UI thread, so get() must be called there.
        CarmaBluetoothConnectionService result = new CarmaBluetoothConnectionService();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(CarmaBluetoothConnectionService object) {
        object.bluetoothServiceClient = bluetoothServiceClient.get();
    }

}
