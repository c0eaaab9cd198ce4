package io.vallelin.xlog

import android.util.Log
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.dependency.LibraryModule
import io.vallelin.xlog.persistence.XLogDb
import io.vallelin.xlog.utils.RxJavaPluginsHelper
import java.io.IOException
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.vallelin.ValleLinBackend

@RunWith(RobolectricTestRunner::class)
class XLogJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = XLogDb.instance(app)

    // Room refuses the main thread, which runs the test
    private fun <T> offMain(block: () -> T): T = CompletableFuture.supplyAsync(block).get()

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    // The back end's address on this machine; nothing listens there until a test starts the stand-in.
    private fun settings(port: Int, saveCaughtMinPriority: Int = Log.ERROR) = ConfigSettings("io.vallelin.xlog",
            saveCaughtMinPriority = saveCaughtMinPriority, apiBaseUrl = "http://127.0.0.1:$port/")

    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun clearDb() = offMain { db.clearAllTables() }

    private fun exceptionRows() = offMain { db.exceptionLogDao().getExceptionLogs() }

    private fun logRows() = offMain { db.logDao().getLogs(-1).blockingGet() }

    private fun decoded(request: ValleLinBackend.Request) = JsonParser.parseString(String(Base64.getMimeDecoder().decode(
            JsonParser.parseString(request.body).asJsonObject["body"].asString)))

    @Test
    fun crashInTheSdkIsStoredThenHandedOnOthersAreOnlyHandedOn() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = CopyOnWriteArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        val settings = settings(freePort())
        val crashManager = CrashManager.ensureInitialization(settings, LibraryModule.reinitialize(app, settings).logRepository)
        try {
            clearDb()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            val crash = IllegalStateException("sdk crash")
            handler.uncaughtException(Thread.currentThread(), crash)
            await { handedOn.size == 1 }
            val row = exceptionRows().single()
            assertEquals("sdk crash", row.message)
            assertTrue(row.fatal && row.uncaught)
            assertEquals(Log.ASSERT, row.priority)

            val outside = RuntimeException("app crash").apply { stackTrace = arrayOf(StackTraceElement("com.example.App", "run", "App.java", 1)) }
            handler.uncaughtException(Thread.currentThread(), outside)
            assertEquals(listOf(crash, outside), handedOn)
            assertEquals(1, exceptionRows().size)
        } finally {
            crashManager.resetForTesting()
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }

    @Test
    fun aSuppressedCrashIsStoredButNotHandedOnAndARepeatIsCounted() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = CopyOnWriteArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        val settings = settings(freePort()).copy(suppressedPackages = "com.example.none,io.vallelin.xlog.XLogJobsTest")
        val crashManager = CrashManager.ensureInitialization(settings, LibraryModule.reinitialize(app, settings).logRepository)
        try {
            clearDb()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            val crash = IllegalStateException("suppressed")
            repeat(2) { handler.uncaughtException(Thread.currentThread(), crash) }
            await { exceptionRows().singleOrNull()?.occurrences == 2 }
            assertTrue(!exceptionRows().single().fatal)
            assertTrue(handedOn.isEmpty())
        } finally {
            crashManager.resetForTesting()
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }

    @Test
    fun xLogLinesReachTheRepositoryThrowablesFromTheSavingPriorityOnAndLongLinesInParts() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val rxHandler = RxJavaPlugins.getErrorHandler()
        val settings = settings(freePort(), saveCaughtMinPriority = Log.WARN)
        try {
            if (XLogger.isInitialized()) XLogger.get().reInitialize(app, settings) else XLogger.initialize(app, settings)
            clearDb()
            val failure = IOException("disk full").apply { stackTrace = arrayOf(StackTraceElement("io.vallelin.Writer", "write", "Writer.kt", 7)) }
            xLog.w("write failed", failure)
            xLog.d("retrying", failure)
            xLog.i("x".repeat(4000) + "\n" + "y".repeat(4500))

            await { logRows().size == 5 && exceptionRows().size == 1 }
            val row = exceptionRows().single()
            assertEquals(Log.WARN to "disk full", row.priority to row.message)
            assertTrue(!row.fatal && !row.uncaught)
            val logs = logRows().sortedBy { it.id }
            assertTrue(logs[0].level == Log.WARN && logs[0].message.startsWith("write failed\njava.io.IOException: disk full"))
            assertTrue(logs[0].stackTrace!!.contains("io.vallelin.Writer.write"))
            assertEquals(Log.DEBUG, logs[1].level)
            assertEquals(listOf("x".repeat(4000), "y".repeat(4000), "y".repeat(500)), logs.drop(2).map { it.message })
        } finally {
            xLog.uprootAll()
            XLogger.get().crashManager.resetForTesting()
            Thread.setDefaultUncaughtExceptionHandler(original)
            RxJavaPlugins.setErrorHandler(rxHandler)
        }
    }

    @Test
    fun storedLogsAndExceptionsArePostedAndDeletedOnceTheBackEndTakesThem() {
        val port = freePort()
        val backend = ValleLinBackend(port)
        // The upload runs at once on the calling thread
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            val repository = LibraryModule.reinitialize(app, settings(port)).logRepository
            clearDb()
            repository.log(Log.INFO, "Upload", "first line", null)
            await { logRows().size == 1 }

            offMain { repository.endFailedTransaction(IOException("offline"), false, false, Log.ERROR) }
            assertEquals(1, exceptionRows().size)
            assertEquals(1, logRows().size)

            backend.start()
            offMain { repository.endFailedTransaction(IOException("online"), false, false, Log.ERROR) }
            val exceptions = backend.receivedOn("/exceptions").single()
            assertEquals("gzip", exceptions.headers["content-encoding"])
            assertEquals("YOUR_LOG_API_KEY", exceptions.headers["x-api-key"])
            val sent = decoded(exceptions).asJsonObject
            assertEquals(listOf("offline", "online"), sent["exceptions"].asJsonArray.map { it.asJsonObject["message"].asString })
            assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, sent["app_version"].asString)
            assertEquals("first line", decoded(backend.receivedOn("/logs").single()).asJsonArray.single().asJsonObject["message"].asString)
            assertTrue(exceptionRows().isEmpty() && logRows().isEmpty())
        } finally {
            backend.stop()
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun rxJavaErrorHandlerTakesAnUndeliverableErrorAndHandsItOn() {
        val previous = RxJavaPlugins.getErrorHandler()
        val handedOn = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { handedOn.add(it) }
        try {
            RxJavaPluginsHelper.setupRxJavaErrorHandler(settings(freePort()))
            assertTrue(RxJavaPlugins.getErrorHandler() is ValleLinRxJavaPluginsErrorHandler)
            val late = IOException("late")
            Observable.create<Int> { it.onComplete(); it.onError(late) }.subscribe({}, {})
            assertTrue((handedOn.single() as UndeliverableException).cause === late)
        } finally {
            RxJavaPlugins.setErrorHandler(previous)
        }
    }
}
