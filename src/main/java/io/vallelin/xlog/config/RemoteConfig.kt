package io.vallelin.xlog.config

import android.content.Context
import io.vallelin.xlog.R
import io.vallelin.xlog.data.ConfigSettings

/**
 * baseUrl is read from configSettings only at construction, so assigning new configSettings later
 * leaves it unchanged.
 */
open class RemoteConfig(context: Context, var configSettings: ConfigSettings) {

    open val logApiKey: String = "YOUR_LOG_API_KEY"
    /**
     * versionName may be null, hence the nullable type.
     */
    open val appVersion: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    // Without a configured base URL, the bundled URL template is filled in with the stage name
    open val baseUrl: String =
            if(configSettings.apiBaseUrl.isBlank()) {
                context.getString(R.string.base_url).format(context.getString(R.string.vallelin_stage))
            } else {
                configSettings.apiBaseUrl
            }

}
