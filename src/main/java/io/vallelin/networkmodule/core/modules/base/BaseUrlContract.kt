package io.vallelin.networkmodule.core.modules.base

/**
 * Where a module's base URL comes from: a domain, or the legacy domain as a fallback.
 */
interface BaseUrlContract {

    val baseUrlDomain: String

    val legacyFallbackEnabled: Boolean

    fun baseUrlDomainIsLegacy(): Boolean

    fun provideRetrofitBuilderBaseUrl(domain: String = baseUrlDomain): String

    fun provideRetrofitLegacyBaseUrl(): String
}
