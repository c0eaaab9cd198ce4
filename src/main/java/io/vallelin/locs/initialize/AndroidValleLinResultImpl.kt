package io.vallelin.locs.initialize

data class AndroidValleLinResultImpl(
    override var androidValleLinStatus: AndroidValleLinStatus,
    override var info: String,
    override var throwable: Throwable? = null
) : AndroidValleLinResult
