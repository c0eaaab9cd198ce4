@file:JvmName("InstallationIdUtils")

package io.vallelin.locs.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import java.util.UUID

import org.jetbrains.annotations.NotNull

/**
 * Also used as the shared preferences file name, so renaming it abandons every stored id.
 */
@NotNull
const val INSTALL_ID_KEY = "vallelin.installId"

/**
 * Get installation id if set, else generate and store it in application shared preferences is
 * called and then return [suffix] string concat on installation id.
 *
 * @param context [Context] interface to global information about an application environment.
 *
 * @param suffix string to concat to installation id
 * default set to empty string.
 *
 * @return the string concat on installation id with a specified [suffix].
 */
@SuppressLint("ApplySharedPref")
@NotNull
fun currentInstallIdAndGenerateIfNeeded(
    @NotNull context: Context,
    @NotNull suffix: String = ""
): String {

    // Read and write use the same instance, so an id generated here is what later lookups return.
    val sharedPreferences: SharedPreferences = provideInstallationSharedPrefs(context)

    return (currentInstallIdOrNull(context, sharedPreferences) ?: run {

        UUID.randomUUID()
            .toString()
            .also {
                // commit() writes synchronously, so the id is stored before it is returned.
                sharedPreferences.edit()
                    .putString(INSTALL_ID_KEY, it)
                    .commit()
            }

    }).plus(suffix)

}

@NotNull
fun currentInstallIdAndGenerateIfNeededWithSuffix(
    @NotNull context: Context
): String  {

    // Yields "<uuid>_install_id"; the stored id itself never carries the suffix.
    return currentInstallIdAndGenerateIfNeeded(context, "_install_id")

}

@VisibleForTesting
fun currentInstallIdOrNull (
    @NotNull context: Context,
    @NotNull sharedPreferences: SharedPreferences =
        provideInstallationSharedPrefs(context)
): String? {

    // Null means no id has been generated yet for this installation.
    return sharedPreferences.getString(INSTALL_ID_KEY, null)

}

fun provideInstallationSharedPrefs(
    @NotNull context: Context
): SharedPreferences {

    return context.getSharedPreferences(INSTALL_ID_KEY, Context.MODE_PRIVATE)

}
