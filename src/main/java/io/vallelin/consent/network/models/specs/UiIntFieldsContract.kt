/*
 * Declares nullable integer ids for a UI element and its type, visible only inside the module.
 */
package io.vallelin.consent.network.models.specs

internal interface UiIntFieldsContract {

    val uiElementId: Int?
    val uiElementTypeId: Int?
}
