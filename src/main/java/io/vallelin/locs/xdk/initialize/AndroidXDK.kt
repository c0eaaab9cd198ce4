/*
 * AndroidXDK is the public entry point that turns the SDK on and off, starts background
 * initialization, answers GDPR queries and fans out status updates to registered listeners. Enable
 * and disable only delegate to InitializationUtils, and initializeIfEnabled proceeds only once
 * that flag is set, so enable must come first. Initialization enqueues a one-time InitWorker gated
 * by a frequency enforcer and also schedules a periodic InitWorker whose hour interval comes from
 * MainConfigFetch. The GDPR methods do their lookups and network calls off the main thread and
 * report through the callback passed in. The Application overloads register activity lifecycle
 * callbacks and then delegate to the Context overloads.
 */
package io.vallelin.locs.xdk.initialize

import android.app.Application
import android.content.Context
import android.support.annotation.RequiresPermission
import android.support.annotation.VisibleForTesting
import android.util.Log

import com.google.common.util.concurrent.ListenableFuture

import io.vallelin.common.utils.AdvertiserUtils
import io.vallelin.common.utils.CountryUtils
import io.vallelin.common.utils.MainConfigFetch
import io.vallelin.common.utils.XLoggerHelper
import io.vallelin.locs.xdk.gdpr.ConsentCallback
import io.vallelin.locs.xdk.gdpr.ConsentResult
import io.vallelin.locs.xdk.gdpr.GDPRRegionCallback
import io.vallelin.locs.xdk.gdpr.GDPRRegionResult
import io.vallelin.locs.xdk.gdpr.RequestResult
import io.vallelin.locs.xdk.gdpr.Result
import io.vallelin.locs.xdk.gdpr.StatusCallback
import io.vallelin.locs.xdk.models.Duration
import io.vallelin.locs.xdk.utils.GDPRUtils
import io.vallelin.locs.xdk.utils.InitializationUtils
import io.vallelin.locs.xdk.utils.LocationUtils
import io.vallelin.locs.xdk.work.types.XInitWorkType
import io.vallelin.locs.xdk.work.workers.XWorkSchedule
import io.vallelin.locs.xdk.work.workers.init.InitWorker
import io.vallelin.networkmodule.data.ConsentType
import io.vallelin.networkmodule.utils.NetworkHelper
import io.vallelin.utils.logging.XLog
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * A single shared instance, so the callback list below is shared by every caller in the process.
 */
object AndroidXDK {

    const val TAG = "AndroidXDK"

    /**
     * Iteration over a CopyOnWriteArrayList walks a snapshot, so sendAndroidXDKStatus is not
     * disturbed by concurrent changes; the synchronized blocks elsewhere only make each
     * check-then-change step atomic.
     */
    internal val androidXdkStatusCallbacks =
            CopyOnWriteArrayList<AndroidXDKStatusCallback>()

    /**
     * Starts the initialization process of the Android XDK.
     */
    @JvmStatic
    fun initialize(context: Context) {
        XLoggerHelper.initialize(context)
        XLog.i("initialize")
        checkForListenableFuture()
        // The one-time run passes through the init frequency enforcer, so calling initialize
        // repeatedly may not enqueue a new worker each time, while the periodic schedule below is
        // requested on every call.
        enqueueInitWorker(context)
        scheduleInitWorker(context)
    }

    /**
     * Starts the initialization process if the SDK has been enabled.
     */
    @JvmStatic
    fun initializeIfEnabled(context: Context) {
        XLog.i("initializeIfEnabled")
        // When the flag is off, nothing is enqueued or scheduled; the caller only gets a warning
        // in the log.
        if (InitializationUtils.sdkEnabled(context)) {
            initialize(context)
        } else {
            XLog.w("Please call this method after calling .enable(), or simply use " +
                    "enableAndInitialize. Also make sure you initialize after getting location" +
                    " permission from the user.")
        }
    }

    /**
     * Utility method for [AndroidXDK.enable] and [AndroidXDK.initializeIfEnabled].
     */
    @JvmStatic
    fun enableAndInitialize(context: Context) {
        // The boolean from enable is dropped; initializeIfEnabled re-reads the stored flag, so
        // initialization depends on what enableSDK actually persisted.
        enable(context)
        initializeIfEnabled(context)
    }

    /**
     * Enables the SDK.
     */
    @JvmStatic
    fun enable(context: Context): Boolean {

        // Returns whatever enableSDK reports, so callers can tell whether enabling took effect.
        val enabled = InitializationUtils.enableSDK(context)
        XLog.i("enable")
        return enabled

    }

    /**
     * Disables the SDK.
     */
    @JvmStatic
    fun disable(context: Context): Boolean {

        val disabled = InitializationUtils.disableSDK(context)
        XLog.i("disable")
        return disabled

    }

    /**
     * Enqueues the init worker using the deactivation frequency enforcer.
     */
    @JvmStatic
    fun deactivate(context: Context) {
        XLog.i("deactivate")
        // The same InitWorker class is enqueued as for initialization, but gated by the
        // deactivation enforcer, and null is passed where the retry path passes a Duration.
        AndroidXDKHelper.enqueueOneTimeWorkIfShouldRun(
                InitializationUtils.provideDeactivationFrequencyEnforcer(context),
                InitWorker::class.java,
                null
        )
    }

    /**
     * Deactivates and then disables the SDK.
     */
    @JvmStatic
    fun deactivateAndDisable(context: Context) {
        // Deactivation work is enqueued while the SDK is still enabled, and only then is the flag
        // cleared.
        deactivate(context)
        disable(context)
    }

    /**
     * Returns true if the SDK is enabled.
     */
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
            InitializationUtils.sdkEnabled(context)

    /**
     * Important: please make sure that you have access to the user's location permission before
     * you use this function.
     */
    @RequiresPermission(anyOf = ["android.permission.ACCESS_FINE_LOCATION",
                                 "android.permission.ACCESS_COARSE_LOCATION"])
    @JvmStatic
    fun isCurrentlyInGDPR(
            context: Context,
            gdprRegionCallback: GDPRRegionCallback
    ) {

        // The region check runs on an Anko background thread, and both the result and any failure
        // are posted back through uiThread, so the callback always runs on the main thread.
        doAsync {

            try {

                val inGDPRCountry = GDPRUtils.provideGDPRHelper(context).isInGDPRCountry()

                uiThread {
                    gdprRegionCallback.onResult(
                            GDPRRegionResult(inGDPRCountry)
                    )
                }

            } catch (throwable: Throwable) {

                // Any throwable from the check becomes a result with a null region and the
                // throwable attached, so callers must handle null as unknown rather than false.
                uiThread {
                    gdprRegionCallback.onResult(
                            GDPRRegionResult(null).apply {
                                this.throwable = throwable
                            }
                    )
                }

            }

        }

    }

    /**
     * Check the status of your user's GDPR ConsentType.
     */
    @JvmStatic
    fun requestGDPRStatus(context: Context, consentCallback: ConsentCallback) {

        doAsync {

            // The advertising ID lookup happens on the background thread, and the whole request
            // depends on it.
            val gaid = AdvertiserUtils.getGoogleAdvertisingId(context)

            if (gaid == null) {
                // This error is delivered directly from the background thread, unlike the network
                // outcomes below, which arrive on the main thread.
                consentCallback.onResult(ConsentResult(ConsentType.ERROR).apply {
                    throwable = Throwable("GAID is null")
                })

                // We have a null gaid which means we failed so we no longer need to continue;
                return@doAsync
            }

            // The policy request is subscribed on a new thread and observed on the main thread, so
            // both the success and error lambdas run on the main thread.
            NetworkHelper.getInstance(context)
                    .optantsRepository
                    .getObservablePolicy(gaid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { policy ->
                                val result = policy?.gdpr

                                // A null policy or a policy without a gdpr value is reported as
                                // ERROR, with the gaid and the raw policy placed in the message.
                                if (result == null) {
                                    consentCallback
                                            .onResult(ConsentResult(ConsentType.ERROR).apply {
                                                throwable = Throwable(
                                                        "Are you in a GDPR region? gaid=$gaid, " +
                                                        "result=$policy")
                                            })
                                } else {
                                    // The gdpr integer is used as an ordinal into ConsentType, so
                                    // 0 maps to the first declared constant, and reordering the
                                    // enum changes what the server values mean.
                                    consentCallback.onResult(
                                            ConsentResult(ConsentType.values()[result])
                                    )
                                }

                            },
                            {
                                // A failed stream is reported as ERROR with the stream's own
                                // throwable.
                                consentCallback.onResult(ConsentResult(ConsentType.ERROR).apply {
                                    throwable = it
                                })
                            }
                    )

        }
    }

    /**
     * You can use this function to opt-in a user.
     */
    @JvmStatic
    fun requestGDPROptIn(context: Context, statusCallback: StatusCallback) {

        // The first lambda handles exceptions thrown inside the block, including any thrown while
        // the default gaid argument of optRequest is evaluated here, and turns them into an ERROR
        // result.
        doAsync({ error ->
            statusCallback.onResultStatus(RequestResult(Result.ERROR).apply { throwable = error })
        }) { optRequest(context, statusCallback, true) }

    }

    /**
     * You can use this function to opt-out a user.
     */
    @JvmStatic
    fun requestGDPROptOut(context: Context, statusCallback: StatusCallback) {

        // Same path as opt-in, differing only in consented = false being sent to the server.
        doAsync({ error ->
            statusCallback.onResultStatus(RequestResult(Result.ERROR).apply { throwable = error })
        }) { optRequest(context, statusCallback, false) }

    }

    /**
     * Adds a sdkStatusCallback that gets notified when the status of our sdk has changed.
     */
    @JvmStatic
    fun addAndroidXDKStatusCallback(
            androidXDKStatusCallback: AndroidXDKStatusCallback
    ) {

        // Locking makes contains-then-add a single step, so registering the same callback twice
        // leaves one entry.
        synchronized(this) {

            if (!androidXdkStatusCallbacks.contains(androidXDKStatusCallback)) {

                androidXdkStatusCallbacks.add(androidXDKStatusCallback)

            }

        }

    }

    /**
     * Removes a sdkStatusCallback.
     */
    @JvmStatic
    fun removeAndroidXDKStatusCallback(
            androidXDKStatusCallback: AndroidXDKStatusCallback
    ) {

        synchronized(this) {

            // Removing a callback that was never added does nothing.
            if (androidXdkStatusCallbacks.contains(androidXDKStatusCallback)) {

                androidXdkStatusCallbacks.remove(androidXDKStatusCallback)

            }

        }

    }

    /**
     * Removes all sdkStatusCallbacks.
     */
    @JvmStatic
    fun removeAllAndroidXDKStatusCallbacks() {

        synchronized(this) {

            // Clearing an already empty list is skipped.
            if (!androidXdkStatusCallbacks.isEmpty()) {

                androidXdkStatusCallbacks.clear()

            }

        }

    }

    /**
     * For testing.
     */
    @VisibleForTesting
    fun checkForListenableFuture(): ListenableFuture<String>? {
        // No op
        return null
    }

    /**
     * For testing.
     */
    @VisibleForTesting
    fun scheduleInitWorker(context: Context) {
        // The enum constant's name is used as the schedule's name.
        val initName = XInitWorkType.INIT.name
        // The interval is read from config in hours; a value of 24, for example, requests a run
        // every 24 hours via TimeUnit.HOURS below.
        val initIntervalHours = MainConfigFetch.getConfig(context).android
                .initAllSDKsIntervalHours
        AndroidXDKHelper.scheduleWork(
                XWorkSchedule(
                        initName,
                        initIntervalHours,
                        TimeUnit.HOURS,
                        initWorkerClass = InitWorker::class.java
                )
        )
    }

    /**
     * For testing.
     */
    @VisibleForTesting
    fun enqueueInitWorker(context: Context) {
        // This is the same gated one-time enqueue used by initialize, kept separate so tests can
        // call it on its own.
        AndroidXDKHelper.enqueueOneTimeWorkIfShouldRun(
                InitializationUtils.provideInitFrequencyEnforcer(context),
                InitWorker::class.java,
                null
        )
    }

    /**
     * For testing.
     */
    @VisibleForTesting
    fun optRequest(
            context: Context,
            statusCallback: StatusCallback,
            consented: Boolean,
            scheduler: Scheduler = Schedulers.newThread(),
            gaid: String? = AdvertiserUtils.getGoogleAdvertisingId(context)
    ) {

        // The gaid default is resolved when optRequest is called, not inside this block;
        // requestGDPROptIn and requestGDPROptOut call it from a background block. Location,
        // country code and the GDPR check all run before the null check, so they happen even
        // when gaid is null.
        doAsync({ error ->
            statusCallback.onResultStatus(RequestResult(Result.ERROR).apply { throwable = error })
        }) {

            // One location fix feeds both the country code and the GDPR check, so the two values
            // sent to the server agree with each other.
            val location = LocationUtils.provideMostRecentLocation(context)
            val cc = CountryUtils.getCountryCode(context, location)
            val gdpr = GDPRUtils.provideGDPRHelper(context).isInGDPRCountry(location = location)

            if (gaid == null) {
                statusCallback.onResultStatus(RequestResult(Result.ERROR).apply {
                    throwable = Throwable("GAID is null")
                })

                // We have a null gaid which means we failed so we no longer need to continue;
                return@doAsync
            }

            // The subscribe scheduler is a parameter so tests can substitute their own; results
            // are still observed on the main thread.
            NetworkHelper.getInstance(context)
                    .optantsRepository
                    .sendObservableOptInChoice(consented, gaid, cc, gdpr)
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->

                                if (result.success) {

                                    // A successful response yields SUCCESS with no throwable.
                                    statusCallback.onResultStatus(RequestResult(Result.SUCCESS))

                                } else if (!result.success || result.throwable != null) {

                                    // Any non-success response ends here as FAILED, using the
                                    // response's throwable or a generated one, which keeps FAILED
                                    // (server said no) distinct from ERROR (the call itself
                                    // broke).
                                    statusCallback.onResultStatus(
                                            RequestResult(Result.FAILED).apply {
                                                throwable = result.throwable
                                                        ?: Throwable("The success response was false")
                                            })

                                }

                            },
                            {
                                // Transport or stream failures are reported as ERROR with the
                                // stream's throwable.
                                statusCallback.onResultStatus(RequestResult(Result.ERROR).apply {
                                    throwable = it
                                })
                            }
                    )

        }

    }

    /**
     * Logs an error and enqueues a delayed retry of the init worker.
     */
    @VisibleForTesting
    fun retryInitializeIfEnabledWithDelay(context: Context) {
        // This goes to the platform log under TAG rather than through XLog.
        Log.e(TAG, "You need to call AndroidXDK().enable() before using this method")
        // The retry has its own enforcer and a 4-minute delay, so it is throttled separately from
        // normal initialization.
        AndroidXDKHelper.enqueueOneTimeWorkIfShouldRun(
                InitializationUtils.provideInitRetryFrequencyEnforcer(context),
                InitWorker::class.java,
                Duration(4, TimeUnit.MINUTES))
    }

    /** Notifies every registered status callback. */
    internal fun sendAndroidXDKStatus(androidXDKResult: AndroidXDKResult) {
        // Callbacks run on the caller's thread, one after another in registration order, while
        // this object's lock is held, so add and remove calls from other threads wait until every
        // callback has returned.
        synchronized(this) {

            for (sdkStatusCallback in androidXdkStatusCallbacks) {
                sdkStatusCallback.onResult(androidXDKResult)
            }

        }
    }

    /**
     * Starts the initialization process of the Android XDK.
     */
    @JvmStatic
    fun initialize(application: Application) {

        // Register the activity lifecycle callbacks.
        application.unregisterActivityLifecycleCallbacks(
                LifecycleCallbackHelper.activityLifecycleCallbacks)
        // Unregistering first means repeated initialize calls leave a single registration of the
        // same callbacks object.
        application.registerActivityLifecycleCallbacks(
                LifecycleCallbackHelper.activityLifecycleCallbacks)

        // The application context is passed down, so nothing below holds the Application reference
        // directly.
        val applicationContext = application.applicationContext

        // Pass the applicationContext here instead of application.
        initialize(applicationContext)

    }

    /**
     * Starts the initialization process if the SDK has been enabled.
     */
    @JvmStatic
    fun initializeIfEnabled(application: Application) {

        // Register the activity lifecycle callbacks.
        application.unregisterActivityLifecycleCallbacks(
                LifecycleCallbackHelper.activityLifecycleCallbacks)
        // Same unregister-then-register step as in initialize(Application), so calling both
        // overloads still leaves a single registration.
        application.registerActivityLifecycleCallbacks(
                LifecycleCallbackHelper.activityLifecycleCallbacks)

        // The lifecycle callbacks are registered even when the SDK is disabled and the delegated
        // call then only logs a warning.
        val applicationContext = application.applicationContext

        // Pass the applicationContext here instead of application.
        initializeIfEnabled(applicationContext)

    }

}
