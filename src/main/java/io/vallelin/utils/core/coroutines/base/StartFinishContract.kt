/*
 * Combines StartContract and FinishContract into a single type.
 */
package io.vallelin.utils.core.coroutines.base

interface StartFinishContract : StartContract, FinishContract
