package io.vallelin.consent.network.models.api

import androidx.annotation.RestrictTo
import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.logging.xLog
import io.vallelin.utils.core.serialization.Serializer
import io.vallelin.utils.core.setup.Utilities
import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class EncEventBody(@Transient val serializer: Serializer,
                   eventBodyJsonString: String)
    : Serializable {


    /**
     * The event-body passed in as a base64 encoded String.
     */
    @SerializedName("data")
    var data: String? = Utilities.get().base64Contract.encodeToBase64(eventBodyJsonString)



    /**
     * Runs after the data initializer above, so data already holds the encoded body.
     */
    init {
        xLog.i(("data = $data"))
    }


    /**
     * Utility function to serialize [EncEventBody] object to a [String].
     *
     * @return [String]
     */
    fun asJsonString(): String?
    {

        // Any serialization failure is logged and returns null instead of throwing.
        return try {

            serializer.serialize(this, EncEventBody::class.java)

        } catch (throwable: Throwable) {

            xLog.w(throwable)
            null

        }

    }

}
