@file:JvmName("ReflectionHelper")

package io.vallelin.common.utils

import io.vallelin.utils.logging.XLog

import java.lang.reflect.Field

/**
 * Check if the BuildConfig class under the given class path exists.
 *
 * @param classPath [String]
 * @return [Boolean]
 */
internal inline fun doesBuildConfigExist(classPath: String): Boolean =
        doesClassExist("${classPath}.BuildConfig")

/**
 * Check if a class exists.
 *
 * @param classPath [String]
 * @return [Boolean]
 */
internal inline fun doesClassExist(classPath: String): Boolean {
    // Class.forName also initialises the class; any Throwable, initialisation errors included,
    // counts as the class not existing.
    return try {
        Class.forName(classPath)
        true
    } catch (t: Throwable) {
        XLog.TREE_OF_SOULS.i(t.localizedMessage)
        false
    }
}

/**
 * Provide the BuildConfig class for the [String] class path.
 *
 * @receiver [String]
 * @return [Class]<*>
 */
internal inline fun String.provideClassForName(): Class<*> =
        Class.forName(buildConfigPath(this))

/**
 * The class lookup and the String cast can also throw, beyond the declared exceptions.
 */
@Throws(NoSuchFieldException::class, IllegalAccessException::class)
internal inline fun String.provideDeclaredFieldValueWithClassPath(declaredFieldName: String): String =
        this.provideClassForName().provideFieldValue(declaredFieldName)

@Throws(NoSuchFieldException::class, IllegalAccessException::class)
internal inline fun Class<*>.provideFieldValue(declaredFieldName: String): String {
    val field: Field = this.getDeclaredField(declaredFieldName)
    field.isAccessible = true
    // Reading with a null receiver only works for a static field; the fallback applies only if
    // access is not granted.
    return if (field.isAccessible) field[null] as String else "common-0.6.5"
}
