/*
 * Names the four init jobs; InitWorker picks one by the exact constant name.
 */
package io.vallelin.locs.xdk.work.types

enum class XInitWorkType {

    /** AndroidXDKHelper.initialize */
    INIT,

    /** internal deactivate */
    DEACTIVATE,

    /** AndroidXDK.initializeIfEnabled */
    RETRY_INIT_IF_ENABLED,

    /** downloadConfigAndReinitialize */
    REFRESH_CONFIG_AND_REINIT

}
