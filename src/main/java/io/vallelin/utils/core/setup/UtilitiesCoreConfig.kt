package io.vallelin.utils.core.setup

import io.vallelin.utils.core.encode.Base64Contract
import io.vallelin.utils.core.logging.LogContract

/**
 * The platform pieces that [Utilities] is set up with.
 */
class UtilitiesCoreConfig(
        val logContract: LogContract,
        val base64Contract: Base64Contract,
        val utilitiesType: UtilitiesType
)
