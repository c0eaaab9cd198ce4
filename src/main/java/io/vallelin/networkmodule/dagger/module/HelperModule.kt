/*
 * Dagger module that supplies the EncoderHelper, built once on the shared Gson, and the shared
 * address validator.
 */
package io.vallelin.networkmodule.dagger.module

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import io.vallelin.common.validation.MyInetAddressValidator
import io.vallelin.networkmodule.utils.EncoderHelper

import javax.inject.Singleton

@Module
class HelperModule {


    @Provides
    @Singleton
    fun provideEncoderHelper(gson: Gson): EncoderHelper {

        return EncoderHelper(gson)

    }

    @Provides
    fun provideMyInetAddressValidator(): MyInetAddressValidator {

        // Hands out the same VALIDATOR instance on every injection even without a scope.
        return MyInetAddressValidator.VALIDATOR

    }

}
