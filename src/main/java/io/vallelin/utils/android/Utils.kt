/*
 * API-level checks on Build.VERSION.SDK_INT and a SparseArray-to-List helper; JvmName exposes them
 * to Java as static Utils methods.
 */
@file:JvmName("Utils")

package io.vallelin.utils.android

import android.os.Build
import android.util.SparseArray

fun is17AndAbove(): Boolean = Build.VERSION.SDK_INT >= 17
fun is18AndAbove(): Boolean = Build.VERSION.SDK_INT >= 18
fun is18Through20(): Boolean = Build.VERSION.SDK_INT in 18..20
fun is21AndAbove(): Boolean = Build.VERSION.SDK_INT >= 21
fun is23AndAbove(): Boolean = Build.VERSION.SDK_INT >= 23
fun is26AndAbove(): Boolean = Build.VERSION.SDK_INT >= 26
fun isBelowApi18(): Boolean = Build.VERSION.SDK_INT < 18
fun isAtLeastJellyBeanMr1(): Boolean = Build.VERSION.SDK_INT >= 17

fun <E> SparseArray<E>.toList(): List<E> {
    val size = this.size()
    // Values come out in index order, which SparseArray keeps sorted by key; keys are dropped, and
    // an empty array yields an empty list.
    return (0 until size).mapTo(arrayListOf()) { this.valueAt(it) }
}
