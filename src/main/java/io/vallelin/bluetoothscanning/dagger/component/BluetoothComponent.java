package io.vallelin.bluetoothscanning.dagger.component;

import io.vallelin.bluetoothscanning.BluetoothService;
import io.vallelin.bluetoothscanning.dagger.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Fills BluetoothService's repositories from AppModule; one set of scanners per component.
 */
@Singleton
@Component(modules = AppModule.class)
public interface BluetoothComponent {

    void inject(BluetoothService bluetoothService);
}
