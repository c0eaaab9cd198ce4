package io.vallelin.consent.network.contracts

/**
 * This factory shares the interface's name, so Kotlin callers can write ResultCallback { result ->
 * ... } with a lambda.
 */
fun <T : Any?> ResultCallback(onResultAction: (T) -> Unit): ResultCallback<T> {
    return object : ResultCallback<T> {
        override fun onResult(result: T) {
            onResultAction.invoke(result)
        }
    }
}

/**
 * Receives the result of an asynchronous consent call.
 */
interface ResultCallback<T> {
    fun onResult(result: T)
}
