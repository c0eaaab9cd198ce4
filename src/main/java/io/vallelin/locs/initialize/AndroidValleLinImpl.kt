/*
 * AndroidValleLinImpl is the process-wide entry point for starting, checking and stopping the
 * SDK's background work and for the consent calls it passes on. Nearly every public method first
 * makes sure ContextProvider has a Context. It then hands off to helpers: InitializationUtils for
 * the enabled flag, AndroidValleLinHelper and WorkManager for scheduling, and WorkUtils for
 * shutdown. Otherwise it forwards to the consent contract kept in androidValleLinConsentHolder.
 * Initialization sets the enabled flag, enqueues work and launches a background coroutine.
 * Callback methods have suspend twins built on suspendCancellableCoroutine. Status callbacks live
 * in a copy-on-write list guarded by the object's monitor, which the @Synchronized methods also
 * lock.
 */
package io.vallelin.locs.initialize

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import io.vallelin.consent.network.contracts.AndroidValleLinConsentContract
import io.vallelin.consent.network.contracts.ConsentContract
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.initialize.debug.DebugContract
import io.vallelin.locs.initialize.debug.DebugCoordinates
import io.vallelin.locs.initialize.debug.DebugProvidersContract
import io.vallelin.locs.initialize.debug.DebugResult
import io.vallelin.locs.utils.AndroidApiHelper
import io.vallelin.locs.utils.ApiHelper
import io.vallelin.locs.utils.InitializationUtils
import io.vallelin.locs.utils.JobSchedulerUtil
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.utils.SharedPrefsHolder
import io.vallelin.locs.utils.ThreadUtils
import io.vallelin.locs.utils.anyUniquePeriodicWorkIsScheduledOrThrow
import io.vallelin.locs.utils.cancelAllValleLinWork
import io.vallelin.locs.utils.workManagerIsInitialized
import io.vallelin.locs.utils.workManagerIsNotInitialized
import io.vallelin.consent.android.AndroidValleLinConsent
import io.vallelin.locs.utils.metaDataKeyDoesNotExist
import io.vallelin.locs.utils.throwIfDebug
import io.vallelin.locs.work.event.InitWorkEvent
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.locs.work.workers.EventEnforcer
import io.vallelin.locs.work.workers.constraint.ConstraintWorkerEvent
import io.vallelin.locs.work.workers.init.ShutdownCallback
import io.vallelin.locs.work.workers.init.WorkUtils
import io.vallelin.utils.core.time.Duration
import io.vallelin.utils.logging.xLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

object AndroidValleLinImpl: AndroidValleLinConsentContract, ConsentContract {

    /**
     * provideMetaDataFeedbackThroughLog logs this message; the example manifest entry is put into
     * it when the object is initialized.
     */
    val apiKeyMissingMetaDataFeedback: String =
        "You need specify an apiKey in" +
            " your manifest. e.g. $EXAMPLE_MANIFEST_API_KEY"

    /**
     * Built on first access around the helper from EntityFinder.getConsentService(), or around
     * fallbackConsentContract when that service is null. Both properties are lazy, so it does not
     * matter that fallbackConsentContract is declared further down. Debug later swaps the contract
     * inside this same holder.
     */
    @VisibleForTesting
    internal val androidValleLinConsentHolder by lazy {
        AndroidValleLinConsentHolder(AndroidValleLinConsent(EntityFinder.getConsentService()?.consentHelper ?: fallbackConsentContract))
    }

    /**
     * This is a getter, not a stored value, so each consent call reads the holder's current
     * contract and sees a swap made by Debug at once.
     */
    @VisibleForTesting
    internal val androidValleLinConsentContract: AndroidValleLinConsentContract
        get() = androidValleLinConsentHolder.androidValleLinConsentContract

    /**
     * This is the class name of WorkManager's manifest initializer provider; getProviderInfo
     * resolves it against the app's own package.
     */
    @VisibleForTesting
    val ANDROIDX_WORK_CONTENT_PROVIDER_COMPONENT_NAME: String by lazy {
        "androidx.work.impl.WorkManagerInitializer"
    }

    // Consent contract begins
    private val fallbackConsentContract: ConsentContractFallback by lazy { ConsentContractFallback() }
    /**
     * Built once from the Build fields when the object is initialized; used as the message of the
     * Throwable in every fallback and generic error result.
     */
    private val fallbackErrorMessageWithDeviceDetails = "There was an error ${Build.DEVICE} ${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"

    /**
     * Runs the suspend overload in a GlobalScope coroutine and passes its result to the callback
     * from that coroutine. The Job lets the caller join or cancel the query. It returns null only
     * if launching throws, and then the callback is never called.
     */
    fun getInitializationStatus(context: Context, getInitializationStatusCallback: ResultCallback<GetInitializationStatus>): Job? {
        return try {
            GlobalScope.launch {
                initContextProviderIfNeeded(context)
                getInitializationStatusCallback.onResult(getInitializationStatus(context))
            }
        } catch (throwable: Throwable) {
            null
        }
    }

    suspend fun getInitializationStatus(context: Context): GetInitializationStatus {
        initContextProviderIfNeeded(context)
        return try {
            // The no-argument getInstance throws while WorkManager is not initialized. The catch
            // below turns that into UNKNOWN, not NOT_INITIALIZED.
            val workManager = WorkManager.getInstance()
            // The names checked are the periodicWorkType of every ConstraintWorkerEvent, so one
            // scheduled unique periodic worker of any of these types makes the status INITIALIZED.
            val workTagNames: List<String> = ConstraintWorkerEvent.values().map { it.periodicWorkType }
            val anyUniqueWorkerIsScheduled = workManager.anyUniquePeriodicWorkIsScheduledOrThrow(workTagNames)
            if(anyUniqueWorkerIsScheduled){
                GetInitializationStatus(
                    status = GetInitializationStatus.Status.INITIALIZED,
                    info = "SDK is successfully initialized with scheduled work.",
                    errorWhenRetrievingStatus = null
                )
            }else{
                GetInitializationStatus(
                    status = GetInitializationStatus.Status.NOT_INITIALIZED,
                    info = "SDK is not initialized, there are no workers scheduled.",
                    errorWhenRetrievingStatus = null
                )
            }
        }catch (throwable: Throwable){
            // Any failure of the lookup is returned inside the result, not rethrown.
            GetInitializationStatus(
                status = GetInitializationStatus.Status.UNKNOWN,
                info = "Failed to retrieve initialization status",
                errorWhenRetrievingStatus = throwable
            )
        }
    }

    /**
     * The suspend overrides forward to coroutines, which is read again from the holder on each
     * call.
     */
    override suspend fun getCurrentJurisdictionInfo(): CurrentJurisdictionInfoResult {
        return coroutines.getCurrentJurisdictionInfo()
    }

    override suspend fun getRecommendedUiInfo(): RecommendedUiInfoResult {
        return coroutines.getRecommendedUiInfo()
    }

    override suspend fun getUserConsentStatuses(): ConsentStatusesResult {
        return coroutines.getUserConsentStatuses()
    }

    override suspend fun needsUserConsent(uiMetadataList: List<UiMetadataContract>): NeedsConsentResult {
        return coroutines.needsUserConsent(uiMetadataList)
    }

    override suspend fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType
    ): SubmitConsentResult {
        return coroutines.submitConsent(shownUiMetadataList, consentType)
    }

    /**
     * These overloads only add the ContextProvider setup, so they can be the first SDK call a
     * process makes.
     */
    suspend fun getCurrentJurisdictionInfo(context: Context): CurrentJurisdictionInfoResult {
        initContextProviderIfNeeded(context)
        return getCurrentJurisdictionInfo()
    }

    suspend fun getRecommendedUiInfo(context: Context): RecommendedUiInfoResult {
        initContextProviderIfNeeded(context)
        return getRecommendedUiInfo()
    }

    suspend fun getUserConsentStatuses(context: Context): ConsentStatusesResult {
        initContextProviderIfNeeded(context)
        return getUserConsentStatuses()
    }

    suspend fun needsUserConsent(context: Context, uiMetadataList: List<UiMetadataContract>): NeedsConsentResult {
        initContextProviderIfNeeded(context)
        return needsUserConsent(uiMetadataList)
    }

    suspend fun submitConsent(
        context: Context,
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType
    ): SubmitConsentResult {
        initContextProviderIfNeeded(context)
        return submitConsent(shownUiMetadataList, consentType)
    }

    override val coroutines: ConsentContract
        get() = androidValleLinConsentContract.coroutines

    override fun getCurrentJurisdictionInfo(
        resultCallback: ResultCallback<CurrentJurisdictionInfoResult>
    ){
        androidValleLinConsentContract.getCurrentJurisdictionInfo(resultCallback)
    }

    override fun getRecommendedUiInfo(resultCallback: ResultCallback<RecommendedUiInfoResult>) {
        androidValleLinConsentContract.getRecommendedUiInfo(resultCallback)
    }

    override fun getUserConsentStatuses(resultCallback: ResultCallback<ConsentStatusesResult>){
        androidValleLinConsentContract.getUserConsentStatuses(resultCallback)
    }

    override fun needsUserConsent(
        uiMetadataList: List<UiMetadataContract>,
        resultCallback: ResultCallback<NeedsConsentResult>
    ) {
        androidValleLinConsentContract.needsUserConsent(uiMetadataList, resultCallback)
    }

    override fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType,
        resultCallback: ResultCallback<SubmitConsentResult>
    ) {
        androidValleLinConsentContract.submitConsent(shownUiMetadataList, consentType, resultCallback)
    }

    // Consent contract ends

    @VisibleForTesting
    internal val androidValleLinStatusCallbacks: CopyOnWriteArrayList<AndroidValleLinStatusCallback> = CopyOnWriteArrayList()

    // starting point for initialization
    fun initialize(context: Context, initCallback: ResultCallback<InitializationResult>, isTest: Boolean = false, androidValleLinHelper: AndroidValleLinHelper = AndroidValleLinHelper(context, SharedPrefsHolder(context))): List<Job> {
        // The order matters. The permission notice and ContextProvider setup come first. enable
        // then stores the enabled flag that initializeIfEnabled later checks. Only after that is
        // work enqueued. The returned list holds the Jobs that started, so a caller can join them.
        xLog.i("start of initialize")
        AndroidValleLinStatusHelper.notifyLocationPermissionMissingIfNeeded(context)
        initContextProviderIfNeeded(context)
        enable(context)
        return try {
            // listOfNotNull drops the null that enqueueAllWork returns on failure.
            listOfNotNull(
                enqueueAllWork(context, initCallback = initCallback, androidValleLinHelper = androidValleLinHelper),
                GlobalScope.launch {
                    androidValleLinHelper.sendA2iIfChangedOrNeeded()
                    // When isTest is set only the A2i step runs; the data deletion handling and
                    // the bounding geofence handling are skipped.
                    if(isTest.not()) {
                        handleDataDeletionApiRequestIfNeeded(context)
                        // Inside apply, lat and lon are the new result's own fields, and the
                        // result itself is passed along with them.
                        MainBoundingGeofenceResult(context).apply {
                            handleBoundingGeofenceStates(context, lat, lon, this)
                        }
                    }
                }
            )
        } catch (throwable: Throwable) {
            xLog.e(throwable)
            throwIfDebug(throwable)
            // The callback gets a generic info message and a Throwable with device details. The
            // original exception is only logged. The empty list means there are no Jobs to wait
            // for.
            initCallback.onResult(InitializationResult(info = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR, throwable = Throwable(fallbackErrorMessageWithDeviceDetails)))
            emptyList()
        }
    }

    /**
     * When the SDK is disabled this only logs. Unlike initialize, it never turns the enabled flag
     * on.
     */
    fun initializeIfEnabled(context: Context, initCallback: ResultCallback<InitializationResult>, androidValleLinHelper: AndroidValleLinHelper = AndroidValleLinHelper(context, SharedPrefsHolder(context))) {
        initContextProviderIfNeeded(context)
        if (isEnabled(context)) {
            initialize(context, initCallback, androidValleLinHelper = androidValleLinHelper)
        } else {
            xLog.i("AndroidValleLin is not enabled. Please call AndroidValleLin.initialize() to enable.")
        }
    }

    fun initializeIfEnabledAndWorkManagerInitialized(context: Context, initCallback: ResultCallback<InitializationResult>) {
        initContextProviderIfNeeded(context)
        // While WorkManager is not initialized this does nothing at all, not even log.
        if (workManagerIsInitialized()) {
            initializeIfEnabled(context, initCallback)
        }
    }

    private fun initializeIfEnabledAndConfigIsNotLocal(context: Context, initCallback: ResultCallback<InitializationResult>) {
        initContextProviderIfNeeded(context)
        // Evaluated only when the SDK is enabled.
        val configIsNotLocal: () -> Boolean = { configIsNotLocal(context) }
        // When both checks pass, initialize runs with a default helper. Exceptions from here are
        // caught by initializeIfEnabledAndConfigIsNotLocalSafely.
        if (isEnabled(context) && configIsNotLocal()) {
            initialize(context, initCallback)
        }
    }

    /**
     * Called at the start of nearly every entry point so ContextProvider is set before anything
     * reads it. A failure is passed to throwIfDebug and logged instead of propagating from here.
     */
    @VisibleForTesting
    fun initContextProviderIfNeeded(context: Context) {
        try {
            ContextProvider.initIfNeeded(context)
        }catch (throwable: Throwable){
            throwIfDebug(throwable)
            xLog.e(throwable)
        }
    }

    @WorkerThread
    @Synchronized
    fun cancelAllValleLinWorkIfNeeded(context: Context, sharedPrefsHolder: SharedPrefsHolder = SharedPrefsHolder(context), cancelledAllPendingJobs: Boolean) {
        initContextProviderIfNeeded(context)
        if(cancelledAllPendingJobs) {
            cancelAllValleLinWork(context, sharedPrefsHolder, InitWorkEvent.INIT.name, duration = Duration(10L, TimeUnit.SECONDS))
        }
    }

    /**
     * Stores the enabled state through InitializationUtils and returns its result unchanged. It
     * shares the monitor with disable, so the two never interleave.
     */
    @Synchronized
    fun enable(context: Context): Boolean {
        val enableSDK = InitializationUtils.enableSDK(context)
        xLog.i("enable")
        return enableSDK
    }

    /**
     * Flags 0 requests only the basic ProviderInfo. An undeclared class makes PackageManager throw
     * NameNotFoundException.
     */
    @VisibleForTesting
    @Throws(PackageManager.NameNotFoundException::class)
    fun getProviderInfo(context: Context, cls: String): ProviderInfo {
        return context.packageManager.getProviderInfo(
            ComponentName(context, cls), 0
        )
    }

    @VisibleForTesting
    @Throws(PackageManager.NameNotFoundException::class)
    fun getWorkManagerInitializerProviderInfo(context: Context): ProviderInfo {
        return getProviderInfo(context, ANDROIDX_WORK_CONTENT_PROVIDER_COMPONENT_NAME)
    }

    /**
     * Any exception, not only NameNotFoundException, leaves the result false, so a failed lookup
     * counts as a missing provider.
     */
    @VisibleForTesting
    fun isWorkManagerContentProviderPresentAndEnabled(context: Context): Boolean {
        var isEnabled = false
        try {
            isEnabled = getWorkManagerInitializerProviderInfo(context).enabled
        } catch (throwable: Throwable) {}
        return isEnabled
    }

    /**
     * True both when the provider is not declared and when it is declared but disabled.
     */
    @VisibleForTesting
    fun isWorkManagerContentProviderMissing(context: Context): Boolean {
        return isWorkManagerContentProviderPresentAndEnabled(context).not()
    }

    fun isEnabled(context: Context): Boolean {
        return InitializationUtils.sdkEnabled(context)
    }

    fun isNotEnabled(context: Context): Boolean {
        return isEnabled(context).not()
    }

    /**
     * Runs action and reports whether it finished without throwing. Every exception is swallowed
     * and becomes false.
     */
    @WorkerThread
    fun handleWorkManagerActionSafely(action: () -> Unit): Boolean {
        return try {
            action.invoke()
            xLog.i("Successfully ran action.")
            true
        } catch (e: Throwable) {
            // Matching the whole printed stack trace instead of e.message also finds the job-limit
            // message when it sits in a nested cause, because printStackTrace writes the Caused by
            // chain.
            if(getStackTraceString(e).contains(ERROR_MESSAGE_OVER_100_JOBS)){
                xLog.w(e)
                try {
                    // storeExceptionOnCrash hands the work to a background executor. The inner try
                    // keeps a failed handoff from escaping this catch block.
                    storeExceptionOnCrash(throwable = e)
                }catch (throwable: Throwable){
                    xLog.e(throwable)
                }
            }
            xLog.i("Exception occurred when running action $e")
            false
        }
    }

    /**
     * Renders the throwable as printStackTrace writes it, with its causes and suppressed
     * exceptions. 256 is only the starting buffer size.
     */
    fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    @VisibleForTesting
    fun checkForListenableFuture(): ListenableFuture<String>? {
        return null
    }

    /**
     * JobScheduler exists only from API 21, so older devices get false without it being touched.
     * The result is what initializeWorkManagerIfNeeded reports as didCancelAllJobs.
     */
    @VisibleForTesting
    @Synchronized
    fun handleJobSchedulerStuffIfNeeded(context: Context): Boolean {
        initContextProviderIfNeeded(context)
        if (AndroidApiHelper.isApiLevel21AndAbove()) {
            return JobSchedulerUtil(context)
                .cancelAllPendingJobsOnceOnlyIfOverMax()
        }
        return false
    }

    /**
     * The workSettings default is evaluated first and feeds the initFrequencyEnforcer default.
     * Passing custom settings without an enforcer therefore builds the enforcer from those custom
     * settings.
     */
    @VisibleForTesting
    fun enqueueAllWork(context: Context, workSettings: WorkSettings = MainConfigUtil.provideWorkSettings(context), initFrequencyEnforcer: EventEnforcer = InitializationUtils.provideInitFrequencyEnforcer(context, workSettings), initCallback: ResultCallback<InitializationResult>, androidValleLinHelper: AndroidValleLinHelper): Job? {
        initContextProviderIfNeeded(context)
        checkForListenableFuture()
        return try {
            androidValleLinHelper.initialize(
                workSettings,
                initFrequencyEnforcer = initFrequencyEnforcer,
                initCallback = ResultCallback { initializationResult: InitializationResult ->
                    initCallback.onResult(initializationResult)
                    // The caller's callback always gets the result first. Only when the result is
                    // notSuccessful is the basic initialization worker also enqueued, on its own
                    // coroutine.
                    if (initializationResult.notSuccessful) {
                        enqueueBasicInitializationWorkerSafely()
                    }
                }
            )
        } catch (throwable: Throwable) {
            // When the helper throws synchronously, the callback gets the original throwable and
            // null is returned, which initialize's listOfNotNull then drops.
            throwIfDebug(throwable)
            initCallback.onResult(InitializationResult(info =
            "Failed to initialized, this may happen on Samsung devices running Android 5.0", throwable = throwable)
            )
            null
        }
    }

    /**
     * Returns as soon as the coroutine is launched and nothing waits for it. A failure to launch
     * is logged and yields null.
     */
    fun enqueueBasicInitializationWorkerSafely(): Job? {
        return try {
            GlobalScope.launch {
                SingleInitWorkUtils.enqueueBasicInitializerWorkerIfNeeded()
            }
        } catch (throwable: Throwable) {
            throwIfDebug(throwable)
            xLog.e(throwable)
            null
        }
    }

    /**
     * Suspends until the callback form of initialize delivers an InitializationResult, whether it
     * reports success or failure, and returns that result.
     */
    suspend fun initialize(context: Context, androidValleLinHelper: AndroidValleLinHelper = AndroidValleLinHelper(context, SharedPrefsHolder(context))): InitializationResult {
        initContextProviderIfNeeded(context)
       return try {
            suspendCancellableCoroutine { continuation ->
                val initCallback = ResultCallback<InitializationResult> { initializationResult ->
                    continuation.resume(initializationResult)
                }
                initialize(context, initCallback, androidValleLinHelper = androidValleLinHelper)
            }
        } catch (throwable: Throwable) {
            // An exception while setting up the wait becomes a generic failure whose Throwable
            // carries only the info message.
            InitializationResult(info = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR, throwable = Throwable(SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR))
        }
    }

    /**
     * The SDK initializes WorkManager only when all three checks hold.
     */
    fun shouldInitializeWorkManager(context: Context): Boolean {
        initContextProviderIfNeeded(context)
        // For example, an app that keeps WorkManager's initializer provider enabled fails the
        // second check, and the metadata check never runs because && stops at the first false.
        return workManagerIsNotInitialized() &&
                isWorkManagerContentProviderMissing(context) &&
                metaDataKeyDoesNotExist(context, "overrideWorkManagerInit")
    }

    /**
     * actionDidCancelAllJobs is called after the attempt even when the attempt failed. Its flag is
     * true only when the JobScheduler cleanup cancelled jobs, even if WorkManager.initialize then
     * threw.
     */
    fun initializeWorkManagerIfNeeded(context: Context, handleJobScheduler: Boolean = true, actionDidCancelAllJobs: (Boolean) -> Unit) {
        initContextProviderIfNeeded(context)
        var didCancelAllJobs = false
        try {
            if (shouldInitializeWorkManager(context)) {
                if(handleJobScheduler) {
                    // The JobScheduler cleanup runs before WorkManager.initialize, so WorkManager
                    // starts after any cancellation. Passing handleJobScheduler = false skips the
                    // cleanup and leaves the flag false.
                    didCancelAllJobs = handleJobSchedulerStuffIfNeeded(context)
                }
                // The configuration only swaps in ValleLinWorkManagerExecutor. If initialize
                // throws, for example because WorkManager is already initialized, the exception is
                // logged and swallowed.
                WorkManager.initialize(
                    context,
                    Configuration.Builder()
                        .setExecutor(ValleLinWorkManagerExecutor.valleLinWorkManagerExecutor)
                        .build()
                )
            }
        } catch (throwable: Throwable) {
            xLog.e(throwable)
        }
        actionDidCancelAllJobs(didCancelAllJobs)
    }

    /**
     * By default the feedback is logged exactly when ApiHelper provides an empty api key.
     * logMessageAction lets a caller redirect the message.
     */
    fun provideMetaDataFeedbackThroughLog(
        context: Context,
        shouldLogApiFeedback: Boolean? = ApiHelper.provideApiKey(context = context).isEmpty(),
        logMessageAction: (String) -> Unit = { message -> xLog.i(message) }
    ) {
        initContextProviderIfNeeded(context)
        // Comparing with true treats both false and null as "do not log".
        if (shouldLogApiFeedback == true) logMessageAction(apiKeyMissingMetaDataFeedback)
    }

    /**
     * Mirrors enable: it stores the disabled state under the same monitor and returns
     * InitializationUtils' result.
     */
    @Synchronized
    fun disable(context: Context): Boolean {
        val disableSDK = InitializationUtils.disableSDK(context)
        xLog.i("disable")
        return disableSDK
    }

    /**
     * Returns at once. The executor task logs the throwable and then runs actionAfterFinished, so
     * a caller can learn when the logging has happened.
     */
    @VisibleForTesting
    fun storeExceptionOnCrash(
        throwable: Throwable,
        actionAfterFinished: () -> Unit = {}
    ) {
        ThreadUtils.execute {
            xLog.e(throwable)
            actionAfterFinished()
        }
    }

    // starting point for enabling when permission is accepted
    fun onRequestPermissionsResult(
        context: Context,
        permissions: Array<out String>,
        grantResults: IntArray,
        initCallback: ResultCallback<InitializationResult>,
        isTest: Boolean = false,
        androidValleLinHelper: AndroidValleLinHelper = AndroidValleLinHelper(context, SharedPrefsHolder(context))
    ): List<Job> {
        // Initializes at most once per call. The arrays are paired by index, pairing stops at the
        // shorter array, and the first granted fine or coarse location permission triggers
        // initialize. For example, permissions [CAMERA, ACCESS_FINE_LOCATION] with grants
        // [GRANTED, GRANTED] skip CAMERA and initialize on the second pair.
        initContextProviderIfNeeded(context)
        val newList = mutableListOf<Job>()
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // zip is inline, so the return inside the lambda leaves onRequestPermissionsResult
            // itself and stops the pairing.
            grantResults.toList().zip(permissions) { grantResult, permission ->
                if ((permission == Manifest.permission.ACCESS_FINE_LOCATION
                        || permission == Manifest.permission.ACCESS_COARSE_LOCATION)
                    && grantResult == PackageManager.PERMISSION_GRANTED
                ) {
                    newList.addAll(
                        initialize(context, initCallback, isTest, androidValleLinHelper)
                    )
                    return newList
                }
            }
            // Reached when no location permission was granted, so the list is still empty.
            return newList
        }
        return emptyList()
    }


    /**
     * Status calls
     */

    internal fun sendAndroidValleLinStatus(AndroidValleLinResult: AndroidValleLinResult) {
        // Dispatch holds the monitor, so registration changes wait until it ends. The
        // copy-on-write list iterates a snapshot, and the monitor is reentrant, so a callback that
        // adds or removes callbacks neither deadlocks nor changes the current round.
        synchronized(this@AndroidValleLinImpl) {
            androidValleLinStatusCallbacks.forEach { it.onResult(AndroidValleLinResult) }
        }
    }

    /**
     * Callbacks run synchronously on the thread that calls these senders.
     */
    fun sendInitializationSuccessStatus() {
        sendAndroidValleLinStatus(
            AndroidValleLinResultImpl(
                AndroidValleLinStatus.INITIALIZATION_SUCCESSFUL,
                "We've scheduled all recurring work."
            )
        )
    }

    fun sendInitializationFailedStatus(throwable: Throwable) {
        sendAndroidValleLinStatus(
            AndroidValleLinResultImpl(
                AndroidValleLinStatus.INITIALIZATION_FAILED,
                "We've scheduled all recurring work.",
                throwable = throwable
            )
        )
    }

    /**
     * The contains check and the add run under one monitor, so a callback is registered at most
     * once even when two threads add it together.
     */
    fun addAndroidValleLinStatusCallback(androidValleLinStatusCallback: AndroidValleLinStatusCallback) {
        synchronized(this@AndroidValleLinImpl) {
            if (androidValleLinStatusCallbacks.contains(androidValleLinStatusCallback).not()){
                androidValleLinStatusCallbacks.add(androidValleLinStatusCallback)
            }
        }
    }

    /**
     * Removing a callback that is not registered does nothing.
     */
    fun removeAndroidValleLinStatusCallback(androidValleLinStatusCallback: AndroidValleLinStatusCallback) {
        synchronized(this@AndroidValleLinImpl) {
            if(androidValleLinStatusCallbacks.contains(androidValleLinStatusCallback)) {
                androidValleLinStatusCallbacks.remove(androidValleLinStatusCallback)
            }
        }
    }

    fun removeAllAndroidValleLinStatusCallbacks() {
        synchronized(this@AndroidValleLinImpl) {
            if(androidValleLinStatusCallbacks.isNotEmpty()){
                androidValleLinStatusCallbacks.clear()
            }
        }
    }

    /**
     * When possible use coroutines
     */
    fun getCurrentJurisdictionInfo(context: Context, resultCallback: ResultCallback<CurrentJurisdictionInfoResult>) {
        // These overloads set up ContextProvider and then forward to the callback overrides above.
        initContextProviderIfNeeded(context)
        getCurrentJurisdictionInfo(resultCallback)
    }

    fun getRecommendedUiInfo(context: Context, resultCallback: ResultCallback<RecommendedUiInfoResult>) {
        initContextProviderIfNeeded(context)
        getRecommendedUiInfo(resultCallback)
    }

    fun getUserConsentStatuses(context: Context, resultCallback: ResultCallback<ConsentStatusesResult>) {
        initContextProviderIfNeeded(context)
        getUserConsentStatuses(resultCallback)
    }

    fun needsUserConsent(context: Context, uiMetadataList: List<UiMetadataContract>, resultCallback: ResultCallback<NeedsConsentResult>) {
        initContextProviderIfNeeded(context)
        needsUserConsent(uiMetadataList, resultCallback)
    }

    fun submitConsent(context: Context, shownUiMetadataList: List<UiMetadataContract>, consentType: ConsentType, resultCallback: ResultCallback<SubmitConsentResult>) {
        initContextProviderIfNeeded(context)
        submitConsent(shownUiMetadataList, consentType, resultCallback)
    }

    /**
     * Everything thrown below, including from initialize, is only logged here. The callback learns
     * only of failures that initialize itself reports.
     */
    fun initializeIfEnabledAndConfigIsNotLocalSafely(context: Context, initCallback: ResultCallback<InitializationResult>) {
        initContextProviderIfNeeded(context)
        try{
            initializeIfEnabledAndConfigIsNotLocal(context, initCallback)
            xLog.v("success")
        }catch (throwable: Throwable){
            xLog.e(throwable)
        }
    }

    // starting point for shutdown operation
    fun shutdownAndDisable(context: Context, callback: ShutdownCallback) {
        // Returns at once. The blocking shutdown runs on the ThreadUtils executor, and callback is
        // invoked from there.
        initContextProviderIfNeeded(context)
        ThreadUtils.execute {
            shutdownAndDisableSync(context, callback)
        }
    }

    /**
     * The SDK is marked disabled only after WorkUtils.shutdownForResult returns, and the callback
     * gets that status whatever disable returns. If the shutdown throws, disable and the callback
     * are both skipped.
     */
    @Throws(InterruptedException::class)
    fun shutdownAndDisableSync(context: Context, callback: ShutdownCallback) {
        initContextProviderIfNeeded(context)
        val status = WorkUtils.shutdownForResult(context)
        disable(context)
        callback.onShutdown(shutdownStatus = status)
    }

    /**
     * Suspends until the ShutdownCallback status arrives. An exception while starting the shutdown
     * is logged and becomes FAILED.
     */
    suspend fun shutdownAndDisable(context: Context): ShutdownCallback.Status {
        initContextProviderIfNeeded(context)
        return try {
            suspendCancellableCoroutine { continuation ->
                val resultCallback = ShutdownCallback { status ->
                    continuation.resume(status)
                }
                shutdownAndDisable(context, resultCallback)
            }
        }catch (throwable: Throwable){
            xLog.e(throwable)
            throwIfDebug(throwable)
            return ShutdownCallback.Status.FAILED
        }
    }

    /**
     * Every method answers at once, without calling any service, with an error result whose
     * Throwable carries the device details.
     */
    private class ConsentContractFallback: ConsentContract {
        override suspend fun getCurrentJurisdictionInfo(): CurrentJurisdictionInfoResult = CurrentJurisdictionInfoResult(
            jurisdiction = null,
            epochDate = null,
            uiElements = null,
            infoMessage = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
            throwable = Throwable(fallbackErrorMessageWithDeviceDetails)
        )

        override suspend fun getRecommendedUiInfo(): RecommendedUiInfoResult = RecommendedUiInfoResult(
            infoMessage = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
            throwable = Throwable(fallbackErrorMessageWithDeviceDetails)
        )

        override suspend fun getUserConsentStatuses(): ConsentStatusesResult = ConsentStatusesResult(
            infoMessage = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
            throwable = Throwable(fallbackErrorMessageWithDeviceDetails)
        )

        /**
         * needsConsent is true, so a caller that reads only this flag treats consent as still
         * required.
         */
        override suspend fun needsUserConsent(uiMetadataList: List<UiMetadataContract>): NeedsConsentResult = NeedsConsentResult(
            needsConsent = true,
            gaid = null,
            infoMessage = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
            throwable = Throwable(fallbackErrorMessageWithDeviceDetails)
        )

        /**
         * Echoes the shown metadata back with empty uiElements and null gaid and coordinates.
         */
        override suspend fun submitConsent(
            shownUiMetadataList: List<UiMetadataContract>,
            consentType: ConsentType
        ): SubmitConsentResult = SubmitConsentResult(
            gaid = null,
            coordinates = null,
            uiMetadataList = shownUiMetadataList,
            uiElements = listOf(),
            infoMessage = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
            throwable = Throwable(fallbackErrorMessageWithDeviceDetails)
        )
    }

    /**
     * handleWorkManagerActionSafely searches printed stack traces for this text.
     */
    const val ERROR_MESSAGE_OVER_100_JOBS = "Apps may not schedule more than 100 distinct jobs"
    const val WORK_MANAGER_METADATA_FEEDBACK = "Please see the GitLab docs if you need to manually initialize WorkManager."
    private const val EXAMPLE_MANIFEST_API_KEY =
        "<meta-data android:name=\"io.vallelin.ApiKey\" android:value=\"YOUR_API_KEY_HERE\" />"
    const val ANDROID_MY_SDK = "AndroidValleLin"

    const val INITIALIZE_IF_ENABLED_DEPRECATED_MSG = "No longer necessary to call any initialization methods from " +
        "your app's Application#onCreate. If you are calling this as a result of fine location permission and/or consent being granted, please use " +
        "${ANDROID_MY_SDK}.initialize()"


    private const val SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR =
        "There was an error, this will almost never happen unless it's a Samsung Android 5.0 device. If it's not a Samsung 5.0 device, please report this to the team."

    const val FAILED_TO_INITIALIZE_CONSENT_NETWORK_ENTITY =
        "We failed to initialize EntityFinder.getConsentService()"

    /**
     * Rebuilds the consent service so location lookups report the given coordinates, then installs
     * the resulting helper in AndroidValleLinImpl's holder.
     */
    object Debug: DebugContract {
        override fun fakeConsentLocationWithCoordinates(
            context: Context,
            debugCoordinates: DebugCoordinates,
            resultCallback: ResultCallback<DebugResult>
        ): AndroidValleLin {
            try {
                initContextProviderIfNeeded(context)
                // A null consentService leaves this null, so the fallback contract below is
                // installed.
                // The SDK's start re-initializes the service from other threads: the service stays
                // locked until the helper built from the debug settings is taken.
                val consentHelper = EntityFinder.getConsentService()?.run { synchronized(this) {
                    // The settings are read inside the lock, so the copy starts from the service's
                    // current settings. The debug provider keeps the real providers contract next
                    // to the fake coordinates.
                    val consentNetworkSettings = networkSettings
                    reinitialize(
                        consentNetworkSettings.copy(
                            providersContract = DebugProvidersContract(
                                currentLocation = debugCoordinates.toCoordinatePair(),
                                realProvidersContract = consentNetworkSettings.providersContract
                            )
                        ), debug, debugCoordinates.toGeocoderAddress()
                    ).consentHelper
                } }
                // This swaps the contract that every consent call on AndroidValleLinImpl delegates to
                // from now on.
                AndroidValleLinImpl.androidValleLinConsentHolder.reinitialize(
                    consentContract = consentHelper ?: AndroidValleLinImpl.fallbackConsentContract
                )
            }catch (throwable: Throwable){
                throwIfDebug(throwable)
                resultCallback.onResult(
                    DebugResult(
                        message = SAMSUNG_ANDROID_5_0_INFO_MESSAGE_ON_ERROR,
                        throwable = throwable
                    )
                )
                // AndroidValleLin is returned on both paths so calls can be chained.
                return AndroidValleLin
            }
            // Success is reported only after the holder has been replaced, so consent calls made
            // from the callback already use the faked location.
            resultCallback.onResult(
                DebugResult(
                    message = "Successfully set $debugCoordinates as current location for consent."
                )
            )
            return AndroidValleLin
        }
    }
}
