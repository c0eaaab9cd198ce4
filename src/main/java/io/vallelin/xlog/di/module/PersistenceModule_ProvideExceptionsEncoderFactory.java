/*
 * Turns a Gson instance into the ObjectEncoder used for exceptions by calling
 * PersistenceModule.provideExceptionsEncoder. get resolves the Gson provider each time and passes
 * the module's result through a null check, which throws a NullPointerException on null.
 */
package io.vallelin.xlog.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.network.exception.ObjectEncoder;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PersistenceModule_ProvideExceptionsEncoderFactory implements Factory<ObjectEncoder> {
    public final PersistenceModule module;
    /**
     * The only dependency besides the module; building the encoder sees no other input.
     */
    public final Provider<Gson> gsonProvider;

    public PersistenceModule_ProvideExceptionsEncoderFactory(PersistenceModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ObjectEncoder get() {
        return provideInstance(module, gsonProvider);
    }

    public static PersistenceModule_ProvideExceptionsEncoderFactory create(PersistenceModule module, Provider<Gson> gsonProvider) {
        return new PersistenceModule_ProvideExceptionsEncoderFactory(module, gsonProvider);
    }

    public static ObjectEncoder provideInstance(PersistenceModule module, Provider<Gson> gsonProvider) {
        return proxyProvideExceptionsEncoder(module, gsonProvider.get());
    }

    public static ObjectEncoder proxyProvideExceptionsEncoder(PersistenceModule instance, Gson gson) {
        // A null encoder stops here with a NullPointerException instead of reaching any injection
        // site.
        return Preconditions.checkNotNull(instance.provideExceptionsEncoder(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
