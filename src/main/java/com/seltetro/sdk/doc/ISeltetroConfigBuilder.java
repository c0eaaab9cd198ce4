package com.seltetro.sdk.doc;

import com.seltetro.sdk.Kit;
import com.seltetro.sdk.SeltetroConfig;

/**
 * Options of SeltetroConfig.Builder. Each setter returns the builder for chaining, and build()
 * produces the config the SDK is started with.
 */
public interface ISeltetroConfigBuilder {

    /**
     * If enabled, the SDK will print out its internal logs to the device's log.
     */
    SeltetroConfig.Builder debugLogs(boolean enabled);

    /**
     * If enabled, the SDK will only scan for triggers when the app is in the foreground.
     */
    SeltetroConfig.Builder foregroundOnly(boolean enabled);

    /**
     * If enabled, the SDK will immediately start scanning after calling {@link SeltetroConfig.Builder#build()}.
     */
    SeltetroConfig.Builder startImmediately(boolean enabled);

    /**
     * @return The fully created config is returned by this method.
     */
    SeltetroConfig build();

    /**
     * Sets all available kits to be activated by the SDK.
     */
    SeltetroConfig.Builder allKits();

    /**
     * Defines which kits should be activated by the SDK.
     */
    SeltetroConfig.Builder kits(Kit... kits);

}
