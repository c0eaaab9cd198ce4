package io.vallelin.utils.android.permissions

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the app holds a permission.
 */
object PermissionsUtils {

    fun permissionGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun permissionNotGranted(context: Context, permission: String): Boolean =
        !permissionGranted(context, permission)
}
