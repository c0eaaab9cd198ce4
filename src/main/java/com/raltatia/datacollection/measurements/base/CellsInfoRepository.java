/*
 * Collects CellInfo objects for one TelephonyManager. It first copies the cached list from
 * getAllCellInfo when the permission check allows. On Android 10 and later, for an app that also
 * targets 10 or later, it may then request a fresh update and wait up to two seconds for it. The
 * config's thread access type decides whether that update is skipped (0), delivered on the
 * DirectExecutor (2), or delivered on the injected executor (any other value). The caller gets a
 * copy, so a callback that arrives late cannot change the returned list.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.utils.DirectExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CellsInfoRepository {
    public PermissionsManager permissionsManager;
    public DeviceApi deviceApi;
    public Context context;
    public Executor executor;
    public Config config;
    public DirectExecutor directExecutor;

    public CellsInfoRepository(Context context, DeviceApi deviceApi, PermissionsManager permissionsManager, Executor executor, DirectExecutor directExecutor, Config config) {
        this.deviceApi = deviceApi;
        this.permissionsManager = permissionsManager;
        this.context = context;
        this.executor = executor;
        this.directExecutor = directExecutor;
        this.config = config;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public List<CellInfo> getCellInfoList(TelephonyManager telephonyManager) {
        int intVersion = Build.VERSION.SDK_INT;
        // Final so the anonymous callback can fill it; the callback also locks on it.
        final List<CellInfo> cellInfos = new ArrayList<>();
        // getAllCellInfo exists only from API 17.
        if (intVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (permissionsManager.canAccessCellInfo()) {
                try {
                    // A null or empty answer adds nothing, and a SecurityException is swallowed,
                    // leaving the list empty.
                    List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                    if (allCellInfo != null && !allCellInfo.isEmpty()) {
                        cellInfos.addAll(allCellInfo);
                    }
                } catch (SecurityException ignored) {
                }
            }
        }

        // Call getCellInfo update on Android 10 (Q) and above devices
        boolean shoulCallGetCellInfoUpdate = false;
        if (intVersion >= Build.VERSION_CODES.Q) {
            // Stays -1 when the package lookup fails, which fails the Q check below and skips the
            // update.
            int mTargetSdk = -1;
            try {
                final String packageName = context.getPackageName();
                final PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(packageName, 0);
                mTargetSdk = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException exception) {
            }
            if (mTargetSdk >= Build.VERSION_CODES.Q) {
                if (permissionsManager.canRequestCellInfoUpdate()) {
                    // Type 0 turns the refresh off even when the version and permission checks
                    // pass.
                    if (config.getCellInfoThreadAccessType() != 0) {
                        shoulCallGetCellInfoUpdate = true;
                    }
                }
            }
        }

        if (shoulCallGetCellInfoUpdate) {
            try {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                telephonyManager.requestCellInfoUpdate(
                        config.getCellInfoThreadAccessType() == 2 ?
                                this.directExecutor :
                                this.executor,
                        new TelephonyManager.CellInfoCallback() {
                            @Override
                            public void onCellInfo(@Nullable List<CellInfo> updatedCellInfos) {
                                synchronized (cellInfos) {
                                    // Replaces the cached cells entirely, so a null or empty
                                    // update leaves the list empty.
                                    cellInfos.clear();
                                    if (updatedCellInfos != null && !updatedCellInfos.isEmpty()) {
                                        cellInfos.addAll(updatedCellInfos);
                                    }
                                }
                                countDownLatch.countDown();
                            }
                        });
                // Waits at most two seconds; on timeout the cached list from getAllCellInfo is
                // returned, and a callback that arrives later only changes cellInfos after the
                // copy has been taken.
                countDownLatch.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException | NullPointerException ignored) {
            }
        }

        // The copy is taken under the same lock the callback uses, so it never sees a list that is
        // only partly replaced.
        synchronized (cellInfos) {
            return new ArrayList<>(cellInfos);
        }
    }

}
