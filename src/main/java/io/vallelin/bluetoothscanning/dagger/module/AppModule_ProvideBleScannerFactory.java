package io.vallelin.bluetoothscanning.dagger.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.vallelin.bluetoothscanning.ble.BleScanner;

/**
 * Factory of AppModule.provideBleScanner() in Dagger's generated form. The Dagger processor runs on the
 * Java sources only and cannot see the Kotlin module's provider methods, so it does not write it.
 */
@DaggerGenerated
public final class AppModule_ProvideBleScannerFactory implements Factory<BleScanner> {
  private final AppModule module;

  public AppModule_ProvideBleScannerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BleScanner get() {
    return provideBleScanner(module);
  }

  public static AppModule_ProvideBleScannerFactory create(AppModule module) {
    return new AppModule_ProvideBleScannerFactory(module);
  }

  public static BleScanner provideBleScanner(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBleScanner());
  }
}
