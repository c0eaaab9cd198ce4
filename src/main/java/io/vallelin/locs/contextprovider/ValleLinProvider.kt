/*
 * Runs the SDK's start-up when the host process creates this ContentProvider. onCreate calls
 * doOnCreate, which first does the main-thread work: it registers the consent network entity, sets
 * up crash protection and may initialize WorkManager. It then calls doAsynchronousWork, which
 * returns at once and continues in GlobalScope coroutines. There, EntityFinder is initialized
 * first, followed by network and config set-up and finally ConstraintWorkCoordinator.doWork, after
 * which the completion callback runs. Most failures are logged through xLog and swallowed. The
 * CRUD overrides serve no data.
 */
package io.vallelin.locs.contextprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.locs.R
import io.vallelin.locs.common.config.MainConfig
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.finder.consent.ConsentNetworkEntity
import io.vallelin.locs.finder.db.DatabaseEntity
import io.vallelin.locs.finder.network.NetworkEntity
import io.vallelin.locs.initialize.AndroidValleLinImpl
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.utils.SharedPrefsHolder
import io.vallelin.locs.utils.isNotBuildConfigDebug
import io.vallelin.locs.utils.isReleaseBuildConfig
import io.vallelin.locs.utils.throwIfDebug
import io.vallelin.locs.work.workers.constraint.ConstraintWorkCoordinator
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.CrashManager
import io.vallelin.xlog.XLogger
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.utils.RxJavaPluginsHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Provider that initializes the SDK (consent network, crash protection, WorkManager and
 * the asynchronous start-up work) when the host application process is created.
 */
open class ValleLinProvider : ContentProvider() {

    /**
     * Whether crash protection should be initialized on the main thread or asynchronously.
     *
     * @param context - [Context] used to read the resource flag
     * @see R.bool.crash_protection_in_provider_on_main
     */
    private fun shouldInitCrashProtectionOnMainThread(
        context: Context
    ): Boolean {
        return context.resources.getBoolean(R.bool.crash_protection_in_provider_on_main)
    }

    /**
     * Determines whether [WorkManager] should be initialized.
     *
     * @param context - [Context] used to read the resource flag
     */
    private fun shouldInitWorkManager(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.init_work_manager_in_provider)
    }

    /**
     * Returns immediately because all work runs in GlobalScope. The outer runCatching only catches
     * a failure to launch, not exceptions thrown inside the coroutine. The callback actionAfter
     * runs on a background coroutine, not on the caller's thread.
     */
    @MainThread
    open fun doAsynchronousWork(
        context: Context,
        sharedPrefsHolderParam: SharedPrefsHolder? = null,
        actionAfter: () -> Unit = {},
    ) {
        runCatching {
            GlobalScope.launch {
                /**
                 * Ensures initialization of [EntityFinder] *first*, the following
                 * initializations rely on it.
                 */
                initEntityFinderSafely(context)

                // A holder passed in by the caller takes precedence; otherwise a new one is built
                // from context. Either way it is the configHelper used by the config refresh
                // below.
                val sharedPrefsHolder: SharedPrefsHolder =
                    sharedPrefsHolderParam ?: SharedPrefsHolder(context)

                runCatching {
                    // Consent-network SDK start-up happens only in release builds; every other
                    // step in this block runs in all builds.
                    if (isReleaseBuildConfig()) {
                        AndroidValleLinImpl.initializeIfEnabledAndConfigIsNotLocalSafely(
                            context = context,
                            initCallback = ResultCallback { result ->
                                xLog.d(msg = result.toString())
                            }
                        )
                    }

                    AndroidValleLinImpl.provideMetaDataFeedbackThroughLog(
                        context = context
                    )

                    // The network service is ensured before the config refresh, because the
                    // refresh may re-initialize that same service.
                    NetworkEntity.ensureNetworkServiceInitialization(
                        context = context
                    )

                    MainConfigUtil.refreshConfigAndReInitNetworkServiceIfEligible(
                        context = context,
                        configHelper = sharedPrefsHolder
                    )

                    // Runs after the config refresh, so EntityFinder is set up with a
                    // DatabaseEntity only once network and config are in place.
                    EntityFinder.initSafely(
                        context = context,
                        databaseEntity = DatabaseEntity(context)
                    )

                    // This is a new top-level coroutine, not a child of the enclosing one. The
                    // enclosing coroutine therefore ends without waiting for it, and its failures
                    // are not caught by the runCatching around it.
                    GlobalScope.launch {
                        // Waiting for WorkManager runs in its own child coroutine, #doWork does not wait for it.
                        launch {
                            runCatching {
                                ValleLinProviderHelper.waitForWorkManagerThenInitialize(
                                    context = context
                                )
                            }
                        }

                        // If doWork throws, the failure is logged and actionAfter is still called.
                        runCatching {
                            // The finally block guarantees actionAfter runs even when doWork
                            // throws. If actionAfter itself throws, the surrounding runCatching
                            // logs that failure as well.
                            try {
                                ConstraintWorkCoordinator.doWork(
                                    context,
                                    isReleaseBuildConfig(),
                                )
                            } finally {
                                actionAfter()
                            }
                        }.onFailure { exception ->
                            xLog.e(throwable = exception)
                        }
                    }
                }.onFailure { exception ->
                    xLog.e(throwable = exception)
                }
            }
        }.onFailure { exception ->
            xLog.e(throwable = exception)
        }
    }

    /**
     * The default context is computed at call time from ContextProvider.init(this). Main-thread
     * set-up always finishes before the asynchronous work is scheduled.
     */
    @VisibleForTesting
    fun doOnCreate(
        applicationContext: Context = ContextProvider.init(this),
        actionAsyncWorkComplete: () -> Unit = {},
    ) {
        doWorkOnMainThread(applicationContext)
        doAsynchronousWork(applicationContext, actionAfter = actionAsyncWorkComplete)
    }

    @MainThread
    fun doWorkOnMainThread(applicationContext: Context) {
        initConsentNetworkService(applicationContext)

        // Crash protection is set up synchronously only when the resource flag is true and the
        // build is not debug. So in debug builds it always runs in a coroutine and may not be
        // active yet when onCreate returns.
        if (shouldInitCrashProtectionOnMainThread(applicationContext) && isNotBuildConfigDebug()) {
            setupCrashProtectionSafely(
                applicationContext = applicationContext,
            )
        } else
            runCatching {
                // No onFailure is attached here, because setupCrashProtectionSafely logs its own
                // failures.
                GlobalScope.launch {
                    setupCrashProtectionSafely(
                        applicationContext = applicationContext,
                    )
                }
            }

        if (shouldInitWorkManager(applicationContext)) {
            // The callback forwards the cancelledAllPendingJobs flag it receives to
            // cancelAllValleLinWorkIfNeeded.
            AndroidValleLinImpl.initializeWorkManagerIfNeeded(
                context = applicationContext,
                actionDidCancelAllJobs = {
                    AndroidValleLinImpl.cancelAllValleLinWorkIfNeeded(
                        context = applicationContext,
                        cancelledAllPendingJobs = it,
                    )
                }
            )
        }
    }

    @MainThread
    fun initConsentNetworkService(
        applicationContext: Context
    ) {
        // Runs synchronously with settings built from a fresh MainConfig, so the entity is
        // registered before onCreate returns. The coroutine below then replaces it using the
        // default settings.
        EntityFinder.initializeConsentNetworkEntity(
            consentNetworkEntity = ConsentNetworkEntity(
                context = applicationContext,
                consentNetworkSettings = MainConfigUtil.createConsentNetworkSettings(
                    applicationContext = applicationContext,
                    mainConfig = MainConfig()
                ),
            )
        )

        // Initializes the consent network entity again off the main thread, with the default settings.
        runCatching {
            GlobalScope.launch {
                EntityFinder.initializeConsentNetworkEntity(
                    consentNetworkEntity = ConsentNetworkEntity(
                        context = applicationContext,
                        consentNetworkSettings = MainConfigUtil.createConsentNetworkSettings(
                            applicationContext = applicationContext
                        ),
                    )
                )
            }
        }.onFailure { exception ->
          xLog.d(throwable = exception)
        }
    }

    /**
     * Safely ensures that [EntityFinder] is initialized if needed. Failures are
     * logged and rethrown in debug builds.
     *
     * @see ContextProvider.init
     */
    @VisibleForTesting
    internal fun initEntityFinderSafely(
        applicationContext: Context
    ) {
        // Called at the start of the async coroutine, outside its inner runCatching. An exception
        // rethrown here therefore ends that coroutine before any later step runs.
        runCatching {
            EntityFinder.initIfNeeded(
                context = applicationContext,
            )
        }.onFailure { exception ->
            xLog.e(throwable = exception)
            // In non-debug builds the failure is only logged, and start-up continues without
            // EntityFinder.
            throwIfDebug(exception = exception)
        }
    }

    /**
     * Returning true tells Android the provider loaded. This value does not depend on whether
     * initialization succeeded, because failures are logged rather than propagated.
     */
    override fun onCreate(): Boolean {
        doOnCreate()

        return true
    }

    /**
     * Ensures initialization of [CrashManager] and underlying [RxJavaPlugins#setErrorHandler]
     *
     * @see RxJavaPluginsHelper.setupRxJavaErrorHandler
     * @see CrashManager.Companion.ensureInitialization
     */
    @VisibleForTesting
    fun setupCrashProtectionSafely(
        applicationContext: Context,
        configSettings: ConfigSettings? = null,
    ) {
        runCatching {
            // Explicit configSettings win; otherwise XLogger settings are derived from a fresh
            // MainConfig.
            val settings = configSettings ?: MainConfigUtil.provideXLoggerSettings(
                applicationContext,
                MainConfig(),
            )
            // The log repository is passed as null when XLogger has not been created yet.
            CrashManager.ensureInitialization(
                settings,
                XLogger.getOrNull()?.logRepository,
            )
            // Runs only if CrashManager initialization did not throw; otherwise both steps are
            // skipped and the single failure is logged.
            RxJavaPluginsHelper.setupRxJavaErrorHandler(settings)
        }.onFailure { exception ->
            xLog.e(throwable = exception)
        }
    }

    /**
     * The provider exposes no data. delete and update report 0 affected rows, and insert, query
     * and getType return null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    override fun getType(uri: Uri): String? =
        null

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? =
        null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int =
        0
}
