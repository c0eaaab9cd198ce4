package io.vallelin.locs.initialize.debug

import android.content.Context
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.locs.initialize.AndroidValleLin

interface DebugContract {

    fun fakeConsentLocationWithCoordinates(
        context: Context,
        debugCoordinates: DebugCoordinates,
        resultCallback: ResultCallback<DebugResult>
    ): AndroidValleLin
}
