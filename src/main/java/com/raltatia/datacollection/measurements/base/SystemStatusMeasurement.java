/*
 * Takes a one-shot snapshot of power, process and app-standby state for the host app and keeps it
 * in mResult, which retrieveResult hands back. perform reads the shared SDK context and obtains
 * the platform managers. It wraps them with the package name and DeviceApi in an
 * AndroidSystemStatus, then queries each value through that wrapper only when the manager is
 * present and the running API level supports the call. A value that cannot be read stays null, so
 * a stored null means unknown rather than false. retrieveResult signals completion to finish
 * listeners before returning the result.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.system.AndroidSystemStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.List;

public class SystemStatusMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    /**
     * Replaced by a fresh object on each perform that gets past the context check; stays null if
     * perform was never called or has always returned early.
     */
    public SystemStatusMeasurementResult mResult;

    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SYSTEM_STATUS;
    }

    @Override
    public int getTimeRequired() {
        // Reports zero because perform finishes all of its reads before returning and schedules
        // nothing for later.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void perform(MeasurementInstruction measurementInstruction) {

        int sdkVersion = Build.VERSION.SDK_INT;

        Context context = RaltaTiaNdcSdk.context;
        // Without the SDK context no manager can be obtained; returning here leaves mResult as it
        // was after any earlier call, and retrieveResult then returns that.
        if (context == null) {
            return;
        }

        mResult = new SystemStatusMeasurementResult();

        // Each flag is true at or above the named level, not strictly above it: on API 23 both
        // isHigherThanApi23 and isHigherThanApi22 are true, while isHigherThanApi28 is false.
        boolean isHigherThanApi23 = (sdkVersion >= Build.VERSION_CODES.M);
        boolean isHigherThanApi22 = (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1);
        boolean isHigherThanApi21 = (sdkVersion >= Build.VERSION_CODES.LOLLIPOP);
        boolean isHigherThanApi28 = (sdkVersion >= Build.VERSION_CODES.P);

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        UsageStatsManager usageStatsManager = null;
        // The usage stats service is only requested from API 22; below that usageStatsManager
        // stays null, and both usage-stats values further down are left null.
        if (isHigherThanApi22) {
            usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        }

        DeviceApi deviceApi = DeviceApi.getInstance();
        AndroidSystemStatus systemStatus =
                new AndroidSystemStatus(powerManager,
                        activityManager,
                        usageStatsManager,
                        context.getPackageName(),
                        deviceApi);

        // Each value is reset to null first, so an absent manager or a too-low API level leaves
        // that column as unknown.
        mResult.isDeviceIdle = null;
        // isDeviceIdleMode exists only from API 23, hence the level check on top of the null
        // check.
        if (systemStatus.powerManager != null && isHigherThanApi23) {
            Boolean isDeviceIdle = systemStatus.powerManager.isDeviceIdleMode();
            mResult.isDeviceIdle = isDeviceIdle;
        }

        mResult.isPowerSaveMode = null;
        // isPowerSaveMode needs API 21 or later.
        if (systemStatus.powerManager != null && isHigherThanApi21) {
            Boolean isPowerSaveMode = systemStatus.powerManager.isPowerSaveMode();
            mResult.isPowerSaveMode = isPowerSaveMode;
        }

        // Unknown when the process list cannot be read, otherwise whether this package runs in the foreground
        Boolean isForegroundAppProcess = null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        // The list is assigned inside the condition so that a null list from
        // getRunningAppProcesses keeps the value null (unknown) instead of FALSE.
        if (systemStatus.activityManager != null
                && (runningAppProcesses = systemStatus.activityManager.getRunningAppProcesses()) != null) {
            isForegroundAppProcess = Boolean.FALSE;
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // A process counts only if its name equals the package name exactly and its
                // importance is exactly IMPORTANCE_FOREGROUND. A process named the package plus
                // ":remote" never matches, and a matching name with any other importance gives
                // FALSE. The loop stops at the first match.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.processName.equals(systemStatus.packageName)) {
                    isForegroundAppProcess = Boolean.TRUE;
                    break;
                }
            }
        }
        mResult.isForegroundAppProcess = isForegroundAppProcess;

        mResult.isAppInactive = null;
        // isAppInactive additionally requires API 23, beyond the API 22 needed to get the manager.
        if (systemStatus.usageStatsManager != null && isHigherThanApi23) {
            Boolean isAppInactive = systemStatus.usageStatsManager.isAppInactive(systemStatus.packageName);
            mResult.isAppInactive = isAppInactive;
        }

        mResult.appStandbyBucket = null;
        // getAppStandbyBucket needs API 28; the raw bucket int is kept as returned, with no
        // mapping.
        if (systemStatus.usageStatsManager != null && isHigherThanApi28) {
            Integer appStandbyBucket = systemStatus.usageStatsManager.getAppStandbyBucket();

            mResult.appStandbyBucket = appStandbyBucket;
        }
    }

    @Nullable
    @Override
    public Saveable retrieveResult() {
        // Listeners are notified before the result is returned, and the same mResult object
        // (possibly null) is handed out on every call until the next perform replaces it.
        notifyFinished();

        return mResult;
    }
}
