package io.vallelin.persistence.core.models.impl

/**
 * Marker of the implementations of the persistence contracts.
 */
interface BaseImpl
