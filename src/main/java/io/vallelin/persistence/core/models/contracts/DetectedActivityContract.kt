package io.vallelin.persistence.core.models.contracts

/**
 * An activity detected by activity recognition: its type (a DetectedActivity code) and the
 * confidence, 0 to 100, that the user does it.
 */
interface DetectedActivityContract : BaseContract {

    val type: Int
    val confidence: Int

}
