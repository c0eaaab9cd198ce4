/*
 * Immutable value that pairs a detected activity type code with its confidence, exposed through
 * the contract.
 */
package io.vallelin.persistence.core.models.impl

import io.vallelin.persistence.core.models.contracts.DetectedActivityContract

data class DetectedActivityImpl(override val type: Int, override val confidence: Int): DetectedActivityContract,
    BaseImpl
