package io.vallelin.consent.network.logging

import io.vallelin.utils.logging.XLog

/**
 * The consent SDK's log: the SDK-wide [XLog].
 */
val xLog: XLog = XLog
