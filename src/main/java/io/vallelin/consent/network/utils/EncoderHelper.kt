/*
 * Serializes any event body with the injected serializer and wraps the result, along with that
 * serializer, in an EncEventBody.
 */
package io.vallelin.consent.network.utils

import io.vallelin.consent.network.models.api.EncEventBody
import io.vallelin.utils.core.serialization.Serializer

open class EncoderHelper(private val serializer: Serializer) {

    open fun <BODY> getEncodedEventBody(body: BODY, classType: Class<BODY>): EncEventBody {
        return EncEventBody(serializer, serializer.serialize(body, classType))
    }
}
