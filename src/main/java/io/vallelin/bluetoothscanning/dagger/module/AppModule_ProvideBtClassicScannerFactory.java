package io.vallelin.bluetoothscanning.dagger.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.vallelin.bluetoothscanning.classic.BtClassicScanner;

/**
 * Factory of AppModule.provideBtClassicScanner() in Dagger's generated form. The Dagger processor runs on the
 * Java sources only and cannot see the Kotlin module's provider methods, so it does not write it.
 */
@DaggerGenerated
public final class AppModule_ProvideBtClassicScannerFactory implements Factory<BtClassicScanner> {
  private final AppModule module;

  public AppModule_ProvideBtClassicScannerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BtClassicScanner get() {
    return provideBtClassicScanner(module);
  }

  public static AppModule_ProvideBtClassicScannerFactory create(AppModule module) {
    return new AppModule_ProvideBtClassicScannerFactory(module);
  }

  public static BtClassicScanner provideBtClassicScanner(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBtClassicScanner());
  }
}
