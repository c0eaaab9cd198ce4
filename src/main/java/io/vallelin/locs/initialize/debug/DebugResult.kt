package io.vallelin.locs.initialize.debug

data class DebugResult(val message: String, val throwable: Throwable? = null)
