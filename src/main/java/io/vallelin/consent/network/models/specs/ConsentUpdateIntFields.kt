/*
 * UI elements field as integer ids, used by wire-side consent updates.
 */
package io.vallelin.consent.network.models.specs

interface ConsentUpdateIntFields {

    val uiElementIds: List<Int>

}
