/*
 * Builds OptantsRepository objects for Dagger's Factory interface from seven dependencies: a
 * Context, a scheduler provider, the OptantsApi, shared preferences, an EncoderHelper, Gson and
 * the MainConfigProvider. The factory keeps one Provider per dependency. get() forwards them to
 * provideInstance, which resolves them in constructor order and returns a new repository each
 * time. create only stores the providers, and newOptantsRepository constructs directly from
 * resolved values.
 */
package io.vallelin.networkmodule.network.optant;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider;
import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider;
import io.vallelin.networkmodule.utils.EncoderHelper;

import javax.inject.Provider;

public final class OptantsRepository_Factory
        implements Factory<OptantsRepository> {

    /**
     * Resolved separately from the SharedPreferences provider, so the repository receives both the
     * Context and its own SharedPreferences instance.
     */
    public final Provider<Context> contextProvider;

    public final Provider<BaseSchedulerProvider> schedulerProvider;

    public final Provider<OptantsApi> optantsApiProvider;

    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public final Provider<EncoderHelper> encoderHelperProvider;

    public final Provider<Gson> gsonProvider;

    /**
     * Holds a Provider whose get() returns the MainConfigProvider object the repository needs, not
     * a provider of providers.
     */
    public final Provider<MainConfigProvider> mainConfigProvider;

    public OptantsRepository_Factory(Provider<Context> contextProvider,
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<OptantsApi> optantsApiProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<EncoderHelper> encoderHelperProvider,
                                     Provider<Gson> gsonProvider,
                                     Provider<MainConfigProvider> mainConfigProvider) {
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
        this.optantsApiProvider = optantsApiProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.encoderHelperProvider = encoderHelperProvider;
        this.gsonProvider = gsonProvider;
        this.mainConfigProvider = mainConfigProvider;
    }

    @Override
    public OptantsRepository get() {
        // The seven parameters have distinct types, so passing them in the wrong order would not
        // compile; the order still has to follow the OptantsRepository constructor, which both
        // provideInstance and newOptantsRepository call.
        return provideInstance(contextProvider, schedulerProvider, optantsApiProvider,
                sharedPreferencesProvider, encoderHelperProvider, gsonProvider, mainConfigProvider);
    }

    public static OptantsRepository_Factory create(
            Provider<Context> contextProvider,
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<OptantsApi> optantsApiProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<EncoderHelper> encoderHelperProvider,
            Provider<Gson> gsonProvider,
            Provider<MainConfigProvider> mainConfigProvider) {
        // Nothing is resolved here, so a provider that would fail or is null only shows up later,
        // when get() is called.
        return new OptantsRepository_Factory(contextProvider,
                schedulerProvider,
                optantsApiProvider,
                sharedPreferencesProvider,
                encoderHelperProvider,
                gsonProvider,
                mainConfigProvider);
    }

    public static OptantsRepository newOptantsRepository(
            Context context,
            BaseSchedulerProvider schedulerProvider,
            OptantsApi optantsApi,
            SharedPreferences sharedPreferences,
            EncoderHelper encoderHelper,
            Gson gson,
            MainConfigProvider mainConfigProvider) {
        return new OptantsRepository(context, schedulerProvider, optantsApi,
                sharedPreferences, encoderHelper, gson, mainConfigProvider);
    }

    public static OptantsRepository provideInstance(
            Provider<Context> contextProvider,
            Provider<BaseSchedulerProvider> schedulerProvider,
            Provider<OptantsApi> optantsApiProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<EncoderHelper> encoderHelperProvider,
            Provider<Gson> gsonProvider,
            Provider<MainConfigProvider> mainConfigProvider) {
        // Java evaluates these arguments left to right, so the Context is resolved first and the
        // MainConfigProvider last; if one get() throws, the later providers are never queried and
        // no repository is built.
        return new OptantsRepository(contextProvider.get(), schedulerProvider.get(),
                optantsApiProvider.get(), sharedPreferencesProvider.get(), encoderHelperProvider.get(),
                gsonProvider.get(), mainConfigProvider.get());
    }
}
