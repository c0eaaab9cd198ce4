package io.vallelin.utils.logging

import io.vallelin.utils.core.logging.DebugTree
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The log that every part of the SDK writes to. It forwards each line to all planted trees, and
 * logs nothing while none is planted.
 */
object XLog : DebugTree(defaultAndroidLogContract) {

    private val forest = CopyOnWriteArrayList<DebugTree>()

    /**
     * The tree that forwards to all planted trees.
     */
    @JvmField
    val TREE_OF_SOULS: DebugTree = this

    fun plant(tree: DebugTree) {
        require(tree !== this) { "Cannot plant XLog into itself." }
        forest.add(tree)
    }

    fun uprootAll() {
        forest.clear()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        for (tree in forest) {
            tree.log(priority, tag, message, t)
        }
    }
}

val xLog: XLog = XLog
