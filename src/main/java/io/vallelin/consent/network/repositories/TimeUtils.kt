package io.vallelin.consent.network.repositories

internal fun getNowMillis(): Long = System.currentTimeMillis()
