/*
 * Dagger module that supplies the shared app-level objects and pulls in the other listed modules,
 * so one component built from it sees all their bindings. The constructor's context and apiKey are
 * the only outside inputs: context backs the Context binding and resource lookups, and apiKey is
 * the fallback for the manifest lookup. Request headers are built in a chain: provideApiKeyString
 * reads the key, provideHeaderMap wraps it with the encryption flag, and provideSettingHeaders
 * adds the settings version on top. Qualifier annotations tell apart bindings of the same type,
 * such as two logging interceptors or the String and Map bindings.
 */
package io.vallelin.networkmodule.dagger.module

import android.content.Context
import android.content.pm.PackageManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import io.vallelin.common.utils.getGoogleAdvertisingId
import io.vallelin.networkmodule.R
import io.vallelin.networkmodule.dagger.annotation.Body
import io.vallelin.networkmodule.dagger.annotation.Header
import io.vallelin.networkmodule.dagger.annotation.Location
import io.vallelin.networkmodule.dagger.annotation.Setting
import io.vallelin.networkmodule.network.mainconfig.MainConfigProvider
import io.vallelin.networkmodule.scheduler.BaseSchedulerProvider
import io.vallelin.networkmodule.scheduler.SchedulerProvider
import io.vallelin.networkmodule.utils.GzipRequestInterceptor

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Manifest meta-data name that provideApiKeyString looks up under the application info.
 */
const val XMODE_PACKAGE_KEY = "io.xmode.ApiKey"
const val API_ENC_HEADER = "x-data-enc"
const val API_KEY_HEADER = "x-api-key"
/**
 * Sent as the value of API_SETTING_HEADER by provideSettingHeaders.
 */
const val API_SETTING_VERSION = "2.0"
const val API_SETTING_HEADER = "x-settings-version"

@Module(
    includes = arrayOf(
        BeaconsModule::class,
        DataUsageModule::class,
        HelperModule::class,
        Ipv4Module::class,
        LocationModule::class,
        SettingsModule::class,
        PreferencesModule::class,
        OptantModule::class,
        WirelessRegistryModule::class
    )
)
/**
 * apiKey defaults to empty, so without a constructor value a missing manifest entry also yields an
 * empty key.
 */
class AppModule(
    val context: Context,
    val apiKey: String = ""
) {

    @Provides
    @Singleton
    fun provideBaseScheduleProvider(): BaseSchedulerProvider {
        return SchedulerProvider()
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Lenient parsing and NaN/Infinity serialization apply to every consumer of this
        // singleton, such as EncoderHelper and the Ipv4 Retrofit converter.
        return GsonBuilder()
            .setLenient()
            .serializeSpecialFloatingPointValues()
            .create()
    }

    @Provides
    @Singleton
    fun provideGzipInterceptor(): GzipRequestInterceptor {
        return GzipRequestInterceptor()
    }

    /**
     * Body and Header qualifiers keep two bindings of the same type apart; both are unscoped, so
     * each injection gets a new instance, and both log nothing at level NONE.
     */
    @Provides
    @Body
    fun provideBodyInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    }

    @Provides
    @Header
    fun provideHeaderInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    }

    @Provides
    @Singleton
    fun provideRetrofitBuilder(mainConfigProvider: MainConfigProvider): Retrofit.Builder {

        // Note: Stage is set here in module
        val droidConfig = mainConfigProvider.mainConfig.android

        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.x_nm_url_with_stage, droidConfig.stage))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
    }

    @Provides
    @Named("gaid")
    fun provideGaid(context: Context): String {
        // Unscoped, so the id is fetched again on every injection; a null result becomes an empty
        // string.
        return getGoogleAdvertisingId(context) ?: ""
    }

    @Provides
    @Location
    fun provideApiKeyString(context: Context): String {
        // The manifest value wins; if metaData is null or lacks the key, the constructor apiKey is
        // used. A missing package yields "" rather than apiKey.
        return try {

            val ai = context
                .applicationContext
                .packageManager
                .getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )

            val value = ai.metaData
            value?.getString(XMODE_PACKAGE_KEY, apiKey) ?: apiKey

        } catch (error: PackageManager.NameNotFoundException) {
            error.printStackTrace()
            ""
        }
    }

    @Provides
    @Location
    fun provideHeaderMap(@Location apiKey: String): Map<String, String> {
        // The key is sent even when empty, since no check filters it out.
        return mapOf(
            Pair(API_ENC_HEADER, "true"),
            Pair(API_KEY_HEADER, apiKey)
        )
    }

    @Provides
    @Setting
    fun provideSettingHeaders(@Location keyMap: Map<String, String>): Map<String, String> {
        // plus builds a new map and leaves keyMap unchanged; if keyMap already held this header
        // name, the version value would replace it.
        return keyMap + Pair(API_SETTING_HEADER, API_SETTING_VERSION)
    }
}
