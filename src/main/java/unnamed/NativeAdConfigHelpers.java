/*
 * Static helpers that forward to a native-ad load-config builder, either adding a bid payload or
 * building the final load config; they hold no state.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.bench.Benchmark;

public final class NativeAdConfigHelpers {
    public static Ad.LoadConfigBuilder withNativeBid(NativeAdBase.NativeAdLoadConfigBuilder builder, String bidPayload) {
        return builder.withBid(bidPayload);
    }

    /**
     * Benchmark carries warnAtMillis 1 and failAtMillis 5 for this call; withNativeBid has no such
     * annotation.
     */
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildNativeLoadConfig(NativeAdBase.NativeAdLoadConfigBuilder builder) {
        return builder.build();
    }
}
