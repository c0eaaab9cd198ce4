package io.vallelin.tracking.core.events.db.converters

/**
 * Contract for converting lists of [TYPE] to and from a [String].
 */
interface TypeConverterContract<TYPE> {

    /**
     * Separator for all to properly build and parse from lists.
     */
    val separator: String

    /**
     * Converter for type list to a string built through [separator].
     *
     * @param typeElements
     * @return [String]
     */
    fun typeListToString(typeElements: List<TYPE>): String {
        // Each element is written via toString() and joined by separator; for example, [a, b]
        // becomes a, separator, b. stringToTypeOrNull must parse that form back.
        return typeElements.joinToString(separator = separator)
    }

    /**
     * Converter for string to type element.
     *
     * @param string [String]
     * @return [TYPE]
     */
    fun stringToTypeOrNull(string: String): TYPE?

    /**
     * Converter for string to type list. Entries for which
     * [stringToTypeOrNull] returns null are dropped; null data gives
     * an empty list.
     *
     * @param data
     * @return [List] of [TYPE]
     */
    fun stringToTypeList(data: String?): List<TYPE> {
        // Because nulls are dropped, a list read back can be shorter than the one written.
        return data?.takeIf { it.isNotEmpty() }?.split(separator)
                ?.map(this::stringToTypeOrNull)
                ?.filterNotNull() ?: emptyList()
    }

}
