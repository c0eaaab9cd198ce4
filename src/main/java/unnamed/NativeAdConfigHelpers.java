package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.bench.Benchmark;

/**
 * Static wrappers that call the native ad load-config builder and return its result unchanged.
 */
public final class NativeAdConfigHelpers {
    public static Ad.LoadConfigBuilder withNativeBid(NativeAdBase.NativeAdLoadConfigBuilder $this$withNativeBid, String bidPayload) {
        return $this$withNativeBid.withBid(bidPayload);
    }

    /**
     * Thresholds are fail at 5 and warn at 1 millisecond. withNativeBid carries no such
     * annotation.
     */
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildNativeLoadConfig(NativeAdBase.NativeAdLoadConfigBuilder $this$buildNativeLoadConfig) {
        return $this$buildNativeLoadConfig.build();
    }
}
