/*
 * Static helpers that add a bid payload to a rewarded-interstitial load-config builder or build
 * the final load config, returning the builder's own result.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class RewardedInterstitialConfigHelpers {
    /**
     * Both helpers carry Benchmark with warnAtMillis 1 and failAtMillis 5.
     */
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadConfigBuilder withRewardedBid(RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder builder, String bidPayload) {
        return builder.withBid(bidPayload);
    }

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildRewardedLoadConfig(RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder builder) {
        return builder.build();
    }
}
