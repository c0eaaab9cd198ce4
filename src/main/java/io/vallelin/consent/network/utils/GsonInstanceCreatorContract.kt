/*
 * Lets an implementation expose a Gson InstanceCreator for the interface it represents.
 */
package io.vallelin.consent.network.utils

import com.google.gson.InstanceCreator

interface GsonInstanceCreatorContract<INTERFACE> {

    val gsonInstanceCreator: InstanceCreator<INTERFACE>
}
