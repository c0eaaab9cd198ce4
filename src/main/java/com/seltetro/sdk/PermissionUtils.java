/*
 * Checks runtime permission grants through ContextCompat. hasPermissions needs every listed
 * permission to be granted. hasEitherLocationPermission accepts either fine or coarse location.
 */
package com.seltetro.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context c, String permission) {
        return ContextCompat.checkSelfPermission(c, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context c, String... permission) {
        // Returns false at the first permission that is not granted. With no arguments the loop
        // never runs and the result is true.
        for (String p : permission) {
            if (!hasPermission(c, p))
                return false;
        }
        return true;
    }

    public static boolean hasEitherLocationPermission(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
