/*
 * Gson wiring helpers: a type-adapter map, an InstanceCreator factory that returns one fixed
 * object, and an extension that registers map entries on a builder.
 */
@file:JvmName("GsonUtilsKt")

package io.vallelin.consent.network.utils

import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator

import java.lang.reflect.Type

/**
 * Returns an empty map, so registering it adds no adapters.
 */
internal fun provideConsentInterfacesAdapterMap(): Map<Type, Any> {
        return emptyMap()
}

fun <INTERFACE> provideInstanceCreator(instance: INTERFACE): InstanceCreator<INTERFACE> {
        return object : InstanceCreator<INTERFACE> {
                /**
                 * Every request, whatever the type, yields this same instance.
                 */
                override fun createInstance(type: Type) = instance
        }
}

fun GsonBuilder.registerTypeAdapterMap(map: Map<Type, Any>): GsonBuilder {
        // Returns the same builder so calls can be chained.
        map.forEach { registerTypeAdapter(it.key, it.value) }
        return this
}
