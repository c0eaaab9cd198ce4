/*
 * Declares an empty type that needs API R, with no fields or methods.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.R)
public class NetworkRegistrationInfoJson {
}
