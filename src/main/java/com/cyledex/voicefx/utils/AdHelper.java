/*
 * Loads and shows three AdMob interstitials (splash, startup and after-pipeline) and places an
 * adaptive banner, all through static state shared across the app. initAds must run first: it
 * builds the single AdRequest that every load uses, applies the personalization choice, and starts
 * the three interstitial loads once the SDK reports initialization complete. Each interstitial has
 * a load method that stores the ad in its static field and attaches a callback which, on
 * dismissal, clears the field and loads a replacement. The show methods apply gating rules built
 * from lastTimeAdShown, adShowActionsCount and AppConfigHelper settings, then show whichever ad is
 * currently loaded.
 */
package com.cyledex.voicefx.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyledex.voicefx.R;
import com.cyledex.voicefx.StartupSplashActivity;

public class AdHelper {

    private static final String TAG = "AdHelper";
    public static boolean startupAdShown = false;
    private static boolean initAdsDone = false;
    private static boolean splashAdShown = false;
    private static InterstitialAd startupAd;
    public static InterstitialAd splashAd;
    private static InterstitialAd afterPipelineAd;
    private static boolean allowPersonalizedAds;
    /**
     * Compared against AppConfigHelper's threshold in canShowAd; reset to 0 whenever a startup or
     * after-pipeline ad is shown.
     */
    public static int adShowActionsCount = 0;
    public static int adsShownBeforeAskToBuy = 0;
    /**
     * Timestamp in milliseconds, set by initAds and by every show and dismissal; it drives the
     * startup-ad interval check.
     */
    private static long lastTimeAdShown = 0;
    private static Activity splashActivity;
    /**
     * Built once by initAds and reused for the banner and all three interstitial loads.
     */
    private static AdRequest adRequest;

    public AdHelper() {
    }

    /**
     * Banner width in dp is the screen width in pixels divided by density; for example, 1080 px at
     * density 2.625 gives 411 dp, and the SDK chooses the anchored height for that width.
     */
    private static AdSize getAdmobBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * Loads with the shared adRequest, so initAds must have run before a banner is requested.
     */
    public static void initAdmobBannerAd(Activity activity, LinearLayout bannerAdContainer) {
        AdSize adSize = getAdmobBannerSize(activity);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        bannerAdContainer.addView(adView);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public static void initAds(final Activity activity, boolean allowPersAds) {
        // Only the first call has any effect, so the consent choice passed to a later call does
        // not replace the earlier one.
        if (initAdsDone) {
            return;
        }
        allowPersonalizedAds = allowPersAds;
        adShowActionsCount = 0;
        splashAdShown = false;
        startupAdShown = false;
        adsShownBeforeAskToBuy = 0;
        lastTimeAdShown = System.currentTimeMillis();
        Bundle extras = new Bundle();
        if (!allowPersonalizedAds) {
            // The "npa" extra set to "1" tells AdMob to serve non-personalized ads when the user
            // has not allowed personalization.
            extras.putString("npa", "1");
        }
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // set facebook advertiser id collection
        FacebookSdk.setAdvertiserIDCollectionEnabled(allowPersAds);
        // The three interstitial loads start only inside the completion callback. initAdsDone is
        // set right after the request rather than on completion, so a second call made while
        // initialization is still running also returns early.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initSplashAd(activity);
                initStartupAd(activity);
                initAfterPipelineAd(activity);
            }
        });
        initAdsDone = true;
    }

    /**
     * The content callback is created first and attached only when an ad loads; a failed load
     * leaves the field null until a later request succeeds.
     */
    private static void initAfterPipelineAd(final Activity activity) {
        String id = activity.getString(R.string.after_pipeline_ad_unit_id);
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null so you don't show the ad a second time.
                afterPipelineAd = null;
                // A replacement is loaded right after dismissal so that an ad is ready for the
                // next show.
                initAfterPipelineAd(activity);
                lastTimeAdShown = System.currentTimeMillis();
            }

            public void onAdShowedFullScreenContent() {
                lastTimeAdShown = System.currentTimeMillis();
                adsShownBeforeAskToBuy++;
                // Resetting the count makes canShowAd false until enough actions build up again.
                adShowActionsCount = 0;
            }
        };
        InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                afterPipelineAd = ad;
                afterPipelineAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                afterPipelineAd = null;
            }
        });
    }

    /**
     * The activity is kept in a static field so that the dismissal callback can restart the splash
     * screen from it.
     */
    private static void initSplashAd(final Activity activity) {
        splashActivity = activity;
        String id = activity.getString(R.string.splash_ad_unit_id);
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null so you don't show the ad a second time.
                splashAd = null;
                initSplashAd(activity);
                lastTimeAdShown = System.currentTimeMillis();
                Intent intent = new Intent(splashActivity, StartupSplashActivity.class);
                // CLEAR_TASK together with NEW_TASK leaves the restarted StartupSplashActivity as
                // the only activity in its task, and the CONTINUE extra marks this start as a
                // return from the ad.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StartupSplashActivity.ACTIVITY_PARAM_CONTINUE, true);
                splashActivity.startActivity(intent);
            }

            public void onAdShowedFullScreenContent() {
                lastTimeAdShown = System.currentTimeMillis();
                splashAdShown = true;
                adsShownBeforeAskToBuy++;
            }
        };
        InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                splashAd = ad;
                splashAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                splashAd = null;
            }
        });
    }

    /**
     * Works like the after-pipeline loader, but it also sets startupAdShown when the ad appears,
     * which blocks further startup ads through canShowStartupAd.
     */
    private static void initStartupAd(final Activity activity) {
        String id = activity.getString(R.string.startup_ad_unit_id);
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                startupAd = null;
                initStartupAd(activity);
                lastTimeAdShown = System.currentTimeMillis();
            }

            public void onAdShowedFullScreenContent() {
                lastTimeAdShown = System.currentTimeMillis();
                startupAdShown = true;
                adsShownBeforeAskToBuy++;
                adShowActionsCount = 0;
            }
        };
        InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                startupAd = ad;
                startupAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                startupAd = null;
            }
        });
    }

    public static void showAfterPipelineAd(final Activity activity) {
        if (!canShowAd()) {
            return;
        }
        // Loading is asynchronous, so the check below sees an ad left by an earlier request, not
        // by this one; when none is ready, another load is requested.
        initAfterPipelineAd(activity);
        if (afterPipelineAd != null) {
            afterPipelineAd.show(activity);
        } else {
            initAfterPipelineAd(activity);
        }
    }

    /**
     * With a loaded ad, navigation continues from the dismissal callback; without one, a load
     * starts for next time and the main screen opens directly. In both cases the calling activity
     * finishes.
     */
    public static void showSplashAd(final Activity activity) {
        if (splashAd != null) {
            splashAd.show(activity);
        } else {
            initSplashAd(activity);
            UIHelper.startVoiceFXActivity(activity);
        }
        activity.finish();
    }

    public static void showStartupAd(final Activity activity) {
        if (!canShowStartupAd()) {
            return;
        }
        initStartupAd(activity);
        if (startupAd != null) {
            startupAd.show(activity);
        } else {
            initStartupAd(activity);
        }
    }

    public static boolean canShowAd() {
        // With a threshold of 3, counts 0 to 2 give false and 3 or more give true; a threshold of
        // 0 or less always gives true.
        return adShowActionsCount >= AppConfigHelper.getAdActionsCountBeforeShown();
    }

    public static boolean canShowSplashAd() {
        return AppConfigHelper.isShowSplashAd();
    }

    public static boolean canShowStartupAd() {
        // All three must hold: no startup ad shown since initAds reset the flag, the config
        // enables startup ads, and the interval has passed.
        return !startupAdShown && AppConfigHelper.isShowStartupAd() && isStartupAdIntervalElapsed();
    }

    private static boolean isStartupAdIntervalElapsed() {
        // The comparison is strict. With an interval of 60000 ms and a last show at T, the result
        // is false at T+60000 and true at T+60001. Because initAds sets the timestamp, the first
        // startup ad also waits one interval after initialization.
        return (System.currentTimeMillis() - lastTimeAdShown) > AppConfigHelper.getStartupAdIntervalTimeMs();
    }
}
