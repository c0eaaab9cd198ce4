/*
 * Supplies MainConfigProvider objects for Dagger's Factory interface. On each get(),
 * provideInstance resolves the Context Provider and passes that Context to the constructor.
 * newMainConfigProvider builds one from a Context the caller holds, and create wraps a Context
 * Provider without resolving it.
 */
package io.vallelin.networkmodule.network.mainconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainConfigProvider_Factory
        implements Factory<MainConfigProvider> {

    public final Provider<Context> contextProvider;

    public MainConfigProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MainConfigProvider get() {
        return provideInstance(contextProvider);
    }

    public static MainConfigProvider_Factory create(Provider<Context> contextProvider) {
        return new MainConfigProvider_Factory(contextProvider);
    }

    public static MainConfigProvider newMainConfigProvider(Context context) {
        return new MainConfigProvider(context);
    }

    public static MainConfigProvider provideInstance(Provider<Context> contextProvider) {
        return new MainConfigProvider(contextProvider.get());
    }
}
