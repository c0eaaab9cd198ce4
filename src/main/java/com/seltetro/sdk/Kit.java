package com.seltetro.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/**
 * A part of the SDK that the configuration enables; SdkCore hands it the SDK's shared services
 * once, when the core is built.
 */
public abstract class Kit {

    public abstract void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories,
                              @NonNull JobDispatcher jobDispatcher, @NonNull ExecutorService executorService);
}
