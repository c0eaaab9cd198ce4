/*
 * Copies a BtClassicRepository and a BleRepository from two Dagger Providers into the public
 * fields of a BluetoothService. injectMembers asks each provider once per call, so whether
 * repository objects are shared across calls depends on how the providers are scoped. The static
 * inject methods each set a single field from an already built value, bypassing the providers.
 */
package io.vallelin.bluetoothscanning;

import dagger.MembersInjector;

import io.vallelin.bluetoothscanning.scanning.BleRepository;
import io.vallelin.bluetoothscanning.scanning.BtClassicRepository;

import javax.inject.Provider;

public final class BluetoothService_MembersInjector implements MembersInjector<BluetoothService> {

    public final Provider<BtClassicRepository> btClassicRepositoryProvider;
    public final Provider<BleRepository> bleRepositoryProvider;

    public BluetoothService_MembersInjector(
            Provider<BtClassicRepository> btClassicRepositoryProvider,
            Provider<BleRepository> bleRepositoryProvider) {
        this.btClassicRepositoryProvider = btClassicRepositoryProvider;
        this.bleRepositoryProvider = bleRepositoryProvider;
    }

    public static MembersInjector<BluetoothService> create(
            Provider<BtClassicRepository> btClassicRepositoryProvider,
            Provider<BleRepository> bleRepositoryProvider) {
        return new BluetoothService_MembersInjector(
                btClassicRepositoryProvider, bleRepositoryProvider);
    }

    @Override
    public void injectMembers(BluetoothService instance) {
        // The Classic repository is fetched before the BLE one, so a provider that throws leaves
        // the later field unset.
        instance.btClassicRepository = btClassicRepositoryProvider.get();
        instance.bleRepository = bleRepositoryProvider.get();
    }

    public static void injectBtClassicRepository(BluetoothService instance,
                                                 BtClassicRepository btClassicRepository) {
        instance.btClassicRepository = btClassicRepository;
    }

    public static void injectBleRepository(BluetoothService instance,
                                           BleRepository bleRepository) {
        instance.bleRepository = bleRepository;
    }
}
