package io.vallelin.consent.network

/**
 * Marks the consent SDK's public sources (classes, functions and objects that publishers use).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Sources
