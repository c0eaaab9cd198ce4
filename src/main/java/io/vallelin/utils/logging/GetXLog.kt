package io.vallelin.utils.logging

/**
 * The same log as [xLog], for callers that take it through a function.
 */
fun getXLog(): XLog = XLog
