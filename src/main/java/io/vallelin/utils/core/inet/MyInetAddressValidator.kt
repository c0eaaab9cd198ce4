/*
 * isValid accepts an address when either form check passes. The IPv4 check is a full regex match
 * followed by a range and leading-zero test on each group; the IPv6 check strips a zone id, splits
 * on colons, evens out the empty pieces a "::" leaves at either end, then counts groups, with a
 * dotted IPv4 tail counting as two. The private constructor leaves VALIDATOR and getInstance as
 * the single shared instance.
 */
package io.vallelin.utils.core.inet

/**
 * Checks IPv4 and IPv6 address literals. Nothing is resolved: a host name is never valid.
 */
class MyInetAddressValidator private constructor() {

    companion object {
        private const val IPV6_MAX_HEX_GROUPS = 8
        private const val IPV6_MAX_HEX_DIGITS_PER_GROUP = 4
        /**
         * At most three digits per group, so toInt in isValidInet4Address cannot overflow.
         */
        private val IPV4_PATTERN = Regex("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")

        @JvmField
        val VALIDATOR = MyInetAddressValidator()

        @JvmStatic
        fun getInstance(): MyInetAddressValidator = VALIDATOR
    }

    fun isValid(inetAddress: String?): Boolean =
            isValidInet4Address(inetAddress) || isValidInet6Address(inetAddress)

    /**
     * Four dotted decimal groups of 0 to 255, without leading zeros.
     */
    fun isValidInet4Address(inet4Address: String?): Boolean {
        // drop(1) removes the whole match, leaving the four group values.
        val groups = inet4Address?.let { IPV4_PATTERN.matchEntire(it) }?.groupValues?.drop(1)
                ?: return false
        return groups.all { it.toInt() <= 255 && (it.length == 1 || !it.startsWith("0")) }
    }

    /**
     * Up to eight colon-separated hex groups, one "::" for a run of zero groups, an IPv4 address
     * in place of the last two groups, and a zone id after "%".
     */
    fun isValidInet6Address(inet6Address: String?): Boolean {
        var address = inet6Address ?: return false
        val percent = address.indexOf('%')
        if (percent != -1) {
            // A "%" with nothing after it is refused; the zone text itself is not checked.
            if (percent == address.length - 1) return false
            address = address.substring(0, percent)
        }
        val compressed = address.contains("::")
        if (compressed && address.indexOf("::") != address.lastIndexOf("::")) return false
        // A single colon at either end is refused, as in ":1::2" or "1::2:".
        if (address.startsWith(":") && !address.startsWith("::")
                || address.endsWith(":") && !address.endsWith("::")) return false

        // For "::1" the split gives "", "", "1" and one leading empty is removed; for "1::" the
        // trailing empties are dropped and one is added back, giving "1", "".
        val groups = address.split(":").dropLastWhile { it.isEmpty() }.toMutableList()
        if (compressed) {
            if (address.endsWith("::")) groups.add("")
            else if (address.startsWith("::") && groups.isNotEmpty()) groups.removeAt(0)
        }
        if (groups.size > IPV6_MAX_HEX_GROUPS) return false

        var validGroups = 0
        var emptyGroups = 0
        // The one empty piece standing for "::" counts as a group; two empty pieces in a row are
        // refused.
        for ((index, group) in groups.withIndex()) {
            if (group.isEmpty()) {
                if (++emptyGroups > 1) return false
            } else {
                emptyGroups = 0
                // Only the last piece may be dotted, and it stands for two groups.
                if (index == groups.size - 1 && group.contains(".")) {
                    if (!isValidInet4Address(group)) return false
                    validGroups += 2
                    continue
                }
                if (group.length > IPV6_MAX_HEX_DIGITS_PER_GROUP) return false
                // Each group must parse as hex; takeIf refuses negative results such as "-1".
                if (group.toIntOrNull(16)?.takeIf { it >= 0 } == null) return false
            }
            validGroups++
        }
        return validGroups <= IPV6_MAX_HEX_GROUPS && (validGroups == IPV6_MAX_HEX_GROUPS || compressed)
    }
}
