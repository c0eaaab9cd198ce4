package com.seltetro.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.cyledex.voicefx.AppHost;
import com.cyledex.voicefx.VoiceFXActivity;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubs.seltetro.SeltetroBackend;

/**
 * Starts the app for the SDK's tests as a new user who agrees on the consent screen, on a device
 * with Bluetooth on and the SDK's permissions granted, its setting pointing at the back-end
 * stand-in; then plays the system's part for the jobs the SDK schedules.
 */
class SeltetroHost {

    static final String INVENTORY = "{\"interval\":7200,\"threshold\":50,"
            + "\"wakeup\":{\"inventory_id\":0,\"latitude\":48.2,\"longitude\":16.3,\"radius\":900},\"inventory\":["
            + "{\"inventory_id\":1,\"inventory_type\":2,\"name\":\"shop\",\"latitude\":48.21,\"longitude\":16.37,\"radius\":80,\"ttl\":3600},"
            + "{\"inventory_id\":2,\"inventory_type\":3,\"name\":\"cafe\",\"latitude\":48.2,\"longitude\":16.3,\"ssid\":\"CafeNet\"},"
            + "{\"inventory_id\":3,\"inventory_type\":1,\"name\":\"door\",\"latitude\":48.2,\"longitude\":16.3,"
            + "\"beacon_id\":\"f7826da6-4fa2-4e98-8024-bc5b71e0893e\",\"major\":1,\"minor\":2},"
            + "{\"inventory_id\":4,\"inventory_type\":1,\"name\":\"till\",\"latitude\":48.2,\"longitude\":16.3,"
            + "\"namespace\":\"edd1ebeac04e5defa017\",\"instance\":\"0123456789ab\"}]}";

    final SeltetroBackend backend = new SeltetroBackend(0);
    final AppHost host = new AppHost();
    VoiceFXActivity main;

    SeltetroHost() {
        try {
            backend.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        host.app.getSharedPreferences(SharedPreferencesManager.FILE, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesManager.KEY_API_URL, backend.baseUrl()).commit();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(((BluetoothManager) host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    SdkCore startApp() {
        main = host.startToMainScreen();
        return Seltetro.getCore();
    }

    JobInfo pendingJob(String tag) {
        return ((JobScheduler) host.app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(tag.hashCode());
    }

    /** Runs the job scheduled under the tag as the system does; true if it asks to run again. */
    @SuppressWarnings("unchecked")
    boolean runJob(String tag) throws Exception {
        JobInfo job = pendingJob(tag);
        assertNotNull(tag, job);
        return runJob((Class<? extends JobService>) Class.forName(job.getService().getClassName()), new Bundle(job.getExtras()));
    }

    boolean runJob(Class<? extends JobService> service, Bundle extras) {
        JobService jobService = Robolectric.buildService(service).create().get();
        assertTrue(jobService.onStartJob(new JobParameters(null, extras)));
        await(() -> shadowOf(jobService).getIsJobFinished());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(jobService).getIsRescheduleNeeded();
    }

    /** Runs the main looper until the condition holds, while the SDK's worker runs. */
    static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a database call on the SDK's worker, where Room allows it. */
    static <T> T onWorker(Callable<T> call) throws Exception {
        return Seltetro.getCore().executor.submit(call).get();
    }

    void stop() {
        backend.stop();
    }
}
