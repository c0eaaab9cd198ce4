package io.vallelin.networkmodule.network.networking.signalframe

/**
 * Uploads signal frames (Wi-Fi and cell captures) to the observation host; true when accepted.
 */
class SignalFrameRepository(private val signalFrameApi: SignalFrameApi) {

    fun sendSignalFrames(signalFrames: Any): Boolean =
        signalFrameApi.sendSignalFrames(signalFrames).execute().isSuccessful
}
