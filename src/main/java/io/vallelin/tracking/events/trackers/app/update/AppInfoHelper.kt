/*
 * Builds the app-info-on-update event entity: OS version, the app's min and target SDK, device
 * model, which permissions are granted or denied, and whether a Room class can be loaded.
 * buildAppInfoEventEntity first refreshes the cached ApplicationInfo from the package manager,
 * then reads the SDK levels from it. The permission list is a fixed set plus any extra permissions
 * from the settings, and each one is run through a predicate that may throw.
 */
package io.vallelin.tracking.events.trackers.app.update

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import androidx.annotation.VisibleForTesting

import io.vallelin.tracking.core.events.db.entity.AppInfoEventEntity
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.events.EventService
import io.vallelin.tracking.events.contracts.EventServiceSettingsContract
import io.vallelin.tracking.events.utils.AndroidApiLevelHelper
import io.vallelin.utils.android.permissions.PermissionsUtils

class AppInfoHelper constructor(
    val context: Context,
    val eventServiceSettings: EventServiceSettingsContract? = EventService.getOrNull()?.eventServiceSettings,
) {

    /**
     * Volatile so that a refresh on one thread is seen by readers on other threads; it stays null
     * until refreshApplicationInfo runs.
     */
    @Volatile
    var applicationInfo: ApplicationInfo? = null

    /**
     * Built once at construction; distinct drops repeats when an additional permission matches a
     * built-in one.
     */
    @VisibleForTesting
    val permissionsToCheck = (listOf(
        provideActivityRecognitionPermission(),
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.FOREGROUND_SERVICE,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CHANGE_NETWORK_STATE,
    ).plus(
        eventServiceSettings?.additionalPermissions ?: emptyList(),
    )).distinct()

    fun buildAppInfoEventEntity(source: String, uniqueId: String): AppInfoEventEntity {
        refreshApplicationInfo(context)

        return AppInfoEventEntity(
            osVersionInt = Build.VERSION.SDK_INT,
            osVersionString = Build.VERSION.RELEASE,
            minSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // ApplicationInfo has minSdkVersion only from API 24 (N), so older devices get -1,
                // and so does a missing info.
                applicationInfo?.minSdkVersion
                    ?: -1
            } else {
                -1
            },
            targetSdkVersion = applicationInfo?.targetSdkVersion ?: -1,
            permissionsGranted = providePermissionsGranted(context),
            permissionsDenied = providePermissionsDenied(context),
            eventName = EventName.APP_INFO_ON_UPDATE.name,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            source = source,
            uniqueId = uniqueId,
            androidX = hasAndroidX()
        )
    }

    @VisibleForTesting
    fun hasAndroidX() =
        isClassPresent("androidx.room.RoomDatabase")

    @VisibleForTesting
    fun isClassPresent(path: String): Boolean {
        return try {
            // Only ClassNotFoundException is mapped to false; any other throwable from loading the
            // class propagates.
            Class.forName(path)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    @VisibleForTesting
    fun providePermissionsDenied(context: Context): List<String> {
        return providePermissionsMatchingSafely {
            PermissionsUtils.permissionNotGranted(
                context, it
            )
        }
    }

    @VisibleForTesting
    fun providePermissionsGranted(context: Context): List<String> {
        return providePermissionsMatchingSafely {
            PermissionsUtils.permissionGranted(
                context, it
            )
        }
    }

    @VisibleForTesting
    fun providePermissionsMatchingSafely(
        permissions: List<String> = permissionsToCheck,
        predicate: (String) -> Boolean,
    ): List<String> {
        // runCatching turns a throwing predicate into null, so only that permission is dropped and
        // the rest of the list is still built; for example, if the check for one permission
        // throws, it appears in neither the granted list nor the denied list.
        return permissions.mapNotNull { permission ->
            runCatching {
                if (predicate(permission)) {
                    permission
                } else null
            }.getOrNull()
        }
    }

    @VisibleForTesting
    fun refreshApplicationInfo(
        context: Context,
        flags: Int = 0,
    ) {
        // Each call replaces the cached info with a fresh lookup of this app's own package; the
        // default flags of 0 request no extra metadata.
        applicationInfo = context.packageManager
            .getApplicationInfo(
                context.packageName, flags
            )
    }

    @VisibleForTesting
    fun provideActivityRecognitionPermission(isAndroid10AndAbove: Boolean = AndroidApiLevelHelper.isAndroid10AndAbove()) =
        if (isAndroid10AndAbove) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "android.gms.permission.ACTIVITY_RECOGNITION"
        }
}
