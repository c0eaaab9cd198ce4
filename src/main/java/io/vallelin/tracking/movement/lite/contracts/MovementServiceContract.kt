/*
 * Exposes an application Context and the movement service settings together.
 */
package io.vallelin.tracking.movement.lite.contracts

import android.content.Context

interface MovementServiceContract {

    val appContext: Context

    val movementServiceSettings: MovementServiceSettingsContract

}
