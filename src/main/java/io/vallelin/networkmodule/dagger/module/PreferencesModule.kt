/*
 * Dagger module that supplies one private SharedPreferences file, shared by every injector in the
 * component.
 */
package io.vallelin.networkmodule.dagger.module

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PreferencesModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences(
            "xm.main.sh.pref.filename.key",
            Context.MODE_PRIVATE
        )
    }
}
