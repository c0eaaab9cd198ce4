/*
 * Declares the calls a companion object offers for one shared INSTANCE_TYPE: building it from a
 * Context and a CONFIG_TYPE, then checking for it or reading it.
 */
package io.vallelin.utils.android.singleton

import android.content.Context

interface SingletonCompanionContract<INSTANCE_TYPE, CONFIG_TYPE> {

    @get:Throws(InterruptedException::class)
    val INSTANCE: INSTANCE_TYPE?

    @Throws(InterruptedException::class)
    fun isInitialized(): Boolean

    @Throws(InterruptedException::class)
    fun isNotInitialized(): Boolean

    /**
     * Unlike its neighbours, get declares IllegalStateException rather than InterruptedException,
     * while getOrNull's type lets it return null instead.
     */
    @Throws(IllegalStateException::class)
    fun get(): INSTANCE_TYPE

    @Throws(InterruptedException::class)
    fun getOrNull(): INSTANCE_TYPE?

    @Throws(InterruptedException::class)
    fun initialize(context: Context, config: CONFIG_TYPE): INSTANCE_TYPE

    @Throws(InterruptedException::class)
    fun initializeIfNeeded(context: Context, config: CONFIG_TYPE): INSTANCE_TYPE
}
