/*
 * Builds the final show config from a rewarded-interstitial show-config builder in one static
 * call.
 */
package unnamed;

import com.facebook.ads.FullScreenAd;
import com.facebook.ads.RewardedInterstitialAd;

public final class RewardedShowConfigHelpers {
    public static FullScreenAd.ShowAdConfig buildRewardedShowConfig(RewardedInterstitialAd.RewardedInterstitialAdShowConfigBuilder builder) {
        return builder.build();
    }
}
