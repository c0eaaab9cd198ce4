/*
 * Runs a speed test as a chain of three sub-tests (latency, then download, then upload) that are
 * queued in pendingTests and started one at a time, tracking the phase in the SpeedTestState enum.
 * perform builds the tests from config-derived sizes and connection counts, creates one shared
 * SpeedMeasurementResult seeded with the network type read at start, and starts the head of the
 * queue. Each later test is started from onTestFinished when the previous one reports back through
 * the TestListener callbacks, and updateReliability records a reliability code whenever the
 * network differs from what the result holds. When the queue empties, finish and completion
 * listeners are notified and retrieveResult hands back the result.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.measurements.speedtest.LatencyTest;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.measurements.speedtest.download.DownloadTest;
import com.raltatia.sdk.current.common.measurements.speedtest.upload.UploadProviderFactory;
import com.raltatia.sdk.current.common.measurements.speedtest.upload.UploadTest;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorderImpl;
import com.raltatia.sdk.current.common.network.NetworkTypeUtils;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.ContinuousNetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;
import com.raltatia.sdk.current.common.utils.ServiceStateProvider;
import com.raltatia.sdk.current.common.utils.ServiceStateProvider5g;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedMeasurement extends AbstractFinishListenable implements
        BaseSpeedTest.TestListener,
        SingleMeasurement {

    /**
     * Static, so one stop applies to every instance; perform clears it, and the progress and
     * finish callbacks check it to abandon the run.
     */
    public static boolean stopped = false;

    public final ConfigManager configManager;
    @NonNull public final Context context;
    @NonNull public final TelephonyUtils telephonyUtils;
    @NonNull public final CommonPermissions permissions;
    /**
     * A copy-on-write list lets listeners be added or removed while the finish and error paths
     * iterate over it.
     */
    @NonNull public final List<TestCompletionListener> completionListeners =
            new CopyOnWriteArrayList<>();
    /**
     * Queue of sub-tests in run order; perform fills it and starts the head, and onTestFinished
     * removes and starts each following one.
     */
    @NonNull public ArrayList<BaseSpeedTest> pendingTests = new ArrayList<>();
    public transient EventRecorderImpl downloadRecorder;
    public transient EventRecorderImpl uploadRecorder;
    public transient EventRecorderImpl latencyRecorder;
    public transient ContinuousNetworkDetector networkDetector;
    public transient ServiceStateDetectorFactory serviceStateFactory;
    public transient SpeedTestConfig speedTestConfig;
    public SpeedMeasurementResult result;
    public final ConnectionInfo connectionInfo;
    public int uploadSize;
    public int downloadSize;
    public int uploadConnections;
    public int downloadConnections;
    public int autoUploadSize;
    public int autoDownloadSize;
    public int manualUploadSize;
    public int manualDownloadSize;

    /**
     * Volatile because onTestProgress reads it without the lock that the synchronized callbacks
     * hold.
     */
    public volatile SpeedTestState state = SpeedTestState.NOT_STARTED;

    /**
     * A no-op default, so a null listener passed to the constructor leaves this in place; the
     * field stays public and nullable, which is why every call site still checks it.
     */
    @Nullable public TestProgressListener progressListener = new TestProgressListener() {
        @Override public void onProgress(SpeedMeasurementResult result, SpeedTestState speedTestState) { }
    };

    /**
     * Builds the instance from SDK-wide singletons and context; the nulls leave the no-op progress
     * listener and no network detector or service-state factory.
     */
    public SpeedMeasurement() {
        this(RaltaTiaNdcSdk.context,
                TelephonyUtilsFactoryImpl.getTelephonyUtils(),
                PermissionsManager.getInstance(),
                null,
                new ConnectionInfo(
                        RaltaTiaNdcSdk.context,
                        PermissionsManager.getInstance(),
                        DeviceApi.getInstance()),
                null,
                null,
                null,
                ConfigManager.getInstance());
    }

    public SpeedMeasurement(@NonNull Context context,
                     @NonNull TelephonyUtils _telephonyUtils,
                     @NonNull CommonPermissions _permissions,
                     @Nullable TestProgressListener progressListener,
                     ConnectionInfo _connectionInfo,
                     SpeedTestConfig speedTestConfig,
                     ContinuousNetworkDetector ndc,
                     ServiceStateDetectorFactory serviceStateFactory,
                     final ConfigManager configManager) {

        // The config is always loaded from configManager's holder and fed to applyConfig; the
        // speedTestConfig argument is not read.
        SpeedTestConfig loadedConfig = SpeedTestConfig.from(configManager.getSpeedTestConfigHolder());
        this.configManager = configManager;
        this.speedTestConfig = loadedConfig;
        this.context = context;
        this.telephonyUtils = _telephonyUtils;
        this.permissions = _permissions;
        this.connectionInfo = _connectionInfo;
        this.downloadRecorder = new EventRecorderImpl();
        this.uploadRecorder = new EventRecorderImpl();
        this.latencyRecorder = new EventRecorderImpl();
        this.networkDetector = ndc;
        this.serviceStateFactory = serviceStateFactory;
        if (progressListener != null) {
            this.progressListener = progressListener;
        }
        applyConfig(loadedConfig);
    }

    /**
     * Copies sizes and connection counts out of the config; perform later chooses between them.
     * For example, a manual run on Wi-Fi downloads downloadSizeWifi bytes, a manual run on mobile
     * uses downloadSizeMobile, and a non-manual run uses downloadSizeAutomatic regardless of
     * network.
     */
    public final void applyConfig(SpeedTestConfig testConfig) {
        this.autoDownloadSize = testConfig.downloadSizeMobile;
        this.manualDownloadSize = testConfig.downloadSizeWifi;
        this.downloadSize = testConfig.downloadSizeAutomatic;

        this.autoUploadSize = testConfig.uploadSizeMobile;
        this.manualUploadSize = testConfig.uploadSizeWifi;
        this.uploadSize = testConfig.uploadSizeAutomatic;

        this.downloadConnections = testConfig.downloadConnections;
        this.uploadConnections = testConfig.uploadConnections;
    }


    /**
     * Registering this as the test's listener is what makes the test's completion advance the
     * chain.
     */
    public final void addTest(@NonNull BaseSpeedTest test) {
        test.testListener = this;
        pendingTests.add(test);
    }

    /**
     * Compares the current connection type and network generation with those stored in result and,
     * when they differ, writes a numeric reliability code for the given sub-test; result must
     * already exist, so this is only valid after perform.
     */
    @VisibleForTesting public void updateReliability(@NonNull SpeedMeasurementResult.SubTestType type) {

        int networkConnection = connectionInfo.getConnectionType();
        TelephonyManager telephonyManager = telephonyUtils.getTelephonyManager(context);
        int networkGeneration = connectionInfo.getNetworkType(telephonyManager);

        String callMessage = "updateReliability() called for [" + type + "] with networkConnection = [" + networkConnection + "," + networkGeneration + "]";

        // A change of connection type takes priority: code 9 if now on Wi-Fi, 13 otherwise. The
        // new type is stored and the generation check is skipped.
        if (result.networkConnection != networkConnection) {
            if (networkConnection == ConnectivityManager.TYPE_WIFI) {
                result.setReliability(9, type);
            } else {
                // CHECK WHAT THE GENERATION IS NOW?
                result.setReliability(13, type);
            }
            result.networkConnection = networkConnection;
            return;
        }
        // result.networkGeneration is not updated in this method, so every call compares against
        // the generation read in perform.
        boolean generationChanged = result.networkGeneration != networkGeneration;

        boolean onMobileNetwork = networkConnection == ConnectivityManager.TYPE_MOBILE;
        // Generation changes count only on mobile; on Wi-Fi with an unchanged connection type no
        // code is written.
        if (generationChanged && onMobileNetwork) {
            NetworkTypeUtils.Generation prevGen = NetworkTypeUtils.getGeneration(result.networkGeneration);
            NetworkTypeUtils.Generation currentGen = NetworkTypeUtils.getGeneration(networkGeneration);
            String switchMessage = "updateReliability() Generation switch  [" + prevGen + " , " + currentGen + "]";

            // Codes by previous then current generation: from 2G the codes are 2 for 2G, 5 for 3G
            // or 3.5G, 7 for 4G and 8 otherwise. From 3G or 3.5G they are 10, 3, 6 and 8. From 4G
            // they are 12 for 2G, 11 for 3G and 8 otherwise. For example, a run that started on 3G
            // and is now on 4G records 6. Same-generation cases arise when two different network
            // types map to one generation.
            if (prevGen == NetworkTypeUtils.Generation.TWO_G) {
                if (currentGen == NetworkTypeUtils.Generation.TWO_G) {
                    result.setReliability(2, type);
                } else if (currentGen == NetworkTypeUtils.Generation.THREE_G
                        || currentGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    result.setReliability(5, type);
                } else if (currentGen == NetworkTypeUtils.Generation.FOUR_G) {
                    result.setReliability(7, type);
                } else {
                    result.setReliability(8, type);
                }
            } else if (prevGen == NetworkTypeUtils.Generation.THREE_G
                    || prevGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                if (currentGen == NetworkTypeUtils.Generation.TWO_G) {
                    result.setReliability(10, type);
                } else if (currentGen == NetworkTypeUtils.Generation.THREE_G
                        || currentGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    result.setReliability(3, type);
                } else if (currentGen == NetworkTypeUtils.Generation.FOUR_G) {
                    result.setReliability(6, type);
                } else {
                    result.setReliability(8, type);
                }
            } else if (prevGen == NetworkTypeUtils.Generation.FOUR_G) {
                if (currentGen == NetworkTypeUtils.Generation.TWO_G) {
                    result.setReliability(12, type);
                } else if (currentGen == NetworkTypeUtils.Generation.THREE_G
                        || currentGen == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    result.setReliability(11, type);
                } else if (currentGen == NetworkTypeUtils.Generation.FOUR_G) {
                    // Two network types that both map to FOUR_G land here, and no code is written.
                    String scenarioMessage = "updateReliability() incoherent Scenario = ["
                            + prevGen + ", " + currentGen + "] How can this be possible?!";
                } else {
                    result.setReliability(8, type);
                }
            } else {
                // Any other previous generation leaves reliability unchanged.
                String scenarioMessage = "updateReliability() unhandeled Scenario = ["
                        + prevGen + ", " + currentGen + "]";
            }
        }
        // Stored even when unchanged, so the next call compares against the latest connection
        // type.
        result.networkConnection = networkConnection;
    }

    /**
     * Progress events pass straight through to the listener, tagged with the current state.
     */
    @Override public void onTestProgress(SpeedMeasurementResult speedMeasurementResult) {
        String progressMessage = "onTestProgress() called with: speedMeasurementResult = [" + speedMeasurementResult + "]";

        // A stop seen mid-test drops the queued tests and resets state, so nothing further is
        // chained.
        if (stopped) {
            pendingTests.clear();
            state = SpeedTestState.NOT_STARTED;
            return;
        }

        // Once the final report has gone out, late progress from a test is suppressed so the
        // listener never sees progress after completion.
        if (state == SpeedTestState.JUST_COMPLETED) {
            return;
        }

        if (progressListener != null) {
            progressListener.onProgress(speedMeasurementResult, state);
        }
    }

    /**
     * Marks the current state constant as errored; perform calls SpeedTestState.reset() before
     * each run to start afresh.
     */
    @Override public synchronized void onTestError(SpeedMeasurementResult speedMeasurementResult) {
        state.setDidError();

        // Outside the ping phase, an error is treated as the end of that sub-test, so the chain
        // continues through onTestFinished.
        if (state != SpeedTestState.PING_RUNNING) {
            if (progressListener != null) {
                progressListener.onProgress(speedMeasurementResult, state);
            }
            onTestFinished(speedMeasurementResult);
        } else {
            // A latency failure ends the whole run: listeners are told it finished, the remaining
            // tests are dropped and state returns to NOT_STARTED.
            if (progressListener != null) {
                progressListener.onProgress(speedMeasurementResult, state);
            }
            // TODO report error
            notifyFinished();
            for (TestCompletionListener l : completionListeners) {
                l.onTestCompleted();
            }
            pendingTests.clear();
            state = SpeedTestState.NOT_STARTED;
        }
    }

    /**
     * Advances state one step, and a second step when it lands on a preparing state, so the
     * listener sees the started phase rather than preparing; state then moves one more step for
     * the running test.
     */
    @Override public synchronized void onTestReady(SpeedMeasurementResult speedMeasurementResult) {
        state = state.next();
        if (state == SpeedTestState.DL_PREPARING || state == SpeedTestState.UL_PREPARING) {
            state = state.next();
        }

        if (progressListener != null) {
            progressListener.onProgress(speedMeasurementResult, state);
        }

        state = state.next();
    }

    /**
     * Synchronized with the other state-changing callbacks, so advancing state and starting the
     * next test happen as one step.
     */
    @Override public synchronized void onTestFinished(SpeedMeasurementResult speedMeasurementResult) {

        if (stopped) {
            return;
        }

        // Advances out of the finished test's phase, which the checks below use to pick the next
        // phase.
        state = state.next();

        // Landing on a download started or running state means download has just ended, so state
        // jumps to upload preparation.
        if (state == SpeedTestState.DL_STARTED
                || state == SpeedTestState.DL_RUNNING) {
            state = SpeedTestState.UL_PREPARING;
        }

        // A finish arriving after completion is ignored, so listeners are not notified twice.
        if (state == SpeedTestState.ALREADY_COMPLETED) {
            return;
        }

        // Both sub-test types are refreshed at each transition, so the finished test and the one
        // about to start each get a reliability code.
        if (state == SpeedTestState.DL_PREPARING) {
            updateReliability(SpeedMeasurementResult.SubTestType.LATENCY); // Manually fire to update the latency
            updateReliability(SpeedMeasurementResult.SubTestType.DOWNLOAD); // reliability from ping to download
        } else if (state == SpeedTestState.UL_PREPARING) {
            updateReliability(SpeedMeasurementResult.SubTestType.DOWNLOAD); // Manually fire to update the DL
            updateReliability(SpeedMeasurementResult.SubTestType.UPLOAD); // reliability from DL to UL
        }

        // Each test starts on the same result object, so all three sub-tests fill one
        // SpeedMeasurementResult.
        if (!pendingTests.isEmpty()) {
            BaseSpeedTest next = pendingTests.remove(0);
            next.start(speedMeasurementResult, RaltaTiaNdcSdk.context);
            if (progressListener != null) {
                progressListener.onProgress(speedMeasurementResult, state);
            }
        } else {
            // With the queue empty the run is complete; JUST_COMPLETED makes onTestProgress drop
            // any late progress.
            if (state != SpeedTestState.ALREADY_COMPLETED) {
                state = SpeedTestState.JUST_COMPLETED;
            }

            // Refreshes the upload reliability against the network seen at the very end.
            updateReliability(SpeedMeasurementResult.SubTestType.UPLOAD); // we trigger the method so that the result is updated.
            if (progressListener != null) {
                progressListener.onProgress(speedMeasurementResult, state);
            }

            // Checked again because stopped is static and may have been set since this callback
            // began.
            if (!stopped) {
                notifyFinished();
                for (TestCompletionListener listener : completionListeners) {
                    listener.onTestCompleted();
                }
            }
        }
    }

    /**
     * Creates a new detector on each call, so perform gives each of its three sub-tests a separate
     * one; the 5G provider is used only when the config enables it, and it receives the config's
     * 5G setting.
     */
    public final ServiceStateDetector createServiceStateDetector() {

        TelephonyManager telephonyManager = telephonyUtils.getTelephonyManager(context);
        Config cfg = configManager.config;
        boolean use5gProvider = cfg.is5gServiceStateEnabled();
        String provider5gSetting = cfg.get5gServiceStateConfig();

        return use5gProvider
                ? new ServiceStateProvider5g(telephonyManager, provider5gSetting)
                : new ServiceStateProvider(telephonyManager);

    }

    /**
     * Fixed regardless of the configured sizes.
     */
    @Override public int getTimeRequired() {
        return 20000;
    }

    @NonNull @Override public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SPEED;
    }

    /**
     * Clears the static stop flag and the shared state enum first, so a previous stop or error
     * does not carry into this run.
     */
    @Override public void perform(@NonNull MeasurementInstruction instruction) {
        stopped = false;
        SpeedTestState.reset();
        state = SpeedTestState.NOT_STARTED;
        // Only the exact instruction name "manual" selects the network-dependent sizes.
        boolean isManualTest = instruction.name.equals("manual");

        int networkConnection = connectionInfo.getConnectionType();
        boolean onWifi = networkConnection == ConnectivityManager.TYPE_WIFI;

        // Wi-Fi picks the wifi sizes and any other connection picks the mobile ones; the automatic
        // sizes apply only to non-manual runs.
        int downSizeAutomatic = onWifi ? manualDownloadSize : autoDownloadSize;
        int upSizeAutomatic = onWifi ? manualUploadSize : autoUploadSize;
        int targetDownloadBytes = isManualTest ? downSizeAutomatic : downloadSize;
        int targetUploadBytes = isManualTest ? upSizeAutomatic : uploadSize;

        // Create
        LatencyTest latencyTest = new LatencyTest(
                speedTestConfig.latencyPingCount,
                speedTestConfig.latencyEndpoints.size(),
                speedTestConfig,
                latencyRecorder,
                networkDetector,
                createServiceStateDetector());

        addTest(latencyTest);

        // The download and upload tests each get their own recorder and service-state detector,
        // but share the network detector.
        DownloadTest downloadTest = new DownloadTest(
                context,
                telephonyUtils,
                permissions,
                targetDownloadBytes,
                downloadConnections,
                speedTestConfig,
                downloadRecorder,
                networkDetector,
                createServiceStateDetector(),
                !isManualTest);

        addTest(downloadTest);

        UploadTest uploadTest = new UploadTest(
                targetUploadBytes,
                uploadConnections, // Connections
                speedTestConfig,
                new UploadProviderFactory(
                        context,
                        telephonyUtils,
                        permissions,
                        DeviceApi.getInstance()),
                uploadRecorder,
                networkDetector,
                createServiceStateDetector(),
                !isManualTest,
                null);

        // Insertion order of latency, download and upload is the order in which the tests run.
        addTest(uploadTest);

        TelephonyManager telephonyManager = telephonyUtils.getTelephonyManager(context);
        // result starts with the connection and generation read here, and updateReliability
        // compares later readings against them.
        networkConnection = connectionInfo.getConnectionType();
        int initialNetworkGeneration = connectionInfo.getNetworkType(telephonyManager);
        // Starts empty, so no latency endpoint is counted as failed before the run begins.
        ArrayList<SpeedMeasurementResult.LatencyTestResult> failedEndpoints = new ArrayList<>();

        this.result = new SpeedMeasurementResult(
                networkConnection,
                initialNetworkGeneration,
                failedEndpoints);

        // The head of the queue is started, so pendingTests must be empty on entry for latency to
        // run first.
        BaseSpeedTest next = pendingTests.remove(0);
        next.start(result, RaltaTiaNdcSdk.context);
        // PING_RUNNING marks the latency phase; onTestError relies on it to end the whole run on a
        // latency failure.
        state = SpeedTestState.PING_RUNNING;
    }

    /**
     * Null until perform has run once.
     */
    @Override public Saveable retrieveResult() {
        return result;
    }
}
