package io.vallelin.tracking.events

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

import io.vallelin.tracking.core.events.db.entity.AggregationEntity
import io.vallelin.tracking.core.events.models.contracts.AggregatedEventContract
import io.vallelin.tracking.core.events.models.contracts.EventContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract
import io.vallelin.tracking.core.events.models.contracts.UniqueIdContract

/**
 * Optional method to set _uniqueId_ value to [EventContract]. If
 * null is encountered, the uniqueId is left unchanged; in every case
 * _this_ object is returned.
 *
 * @param uniqueIdOrNull [String]?
 * @return [EventContract], `this`
 */
fun EventContract.setUniqueId(uniqueIdOrNull: String?): EventContract {
    // Both paths return this; the early return only skips the setter when uniqueIdOrNull is null.
    uniqueIdOrNull?.let { this.setUniqueId(it) } ?: return this
    return this
}

/**
 * @return [IdAggregationContract] instance as [AggregationEntity],
 * null if unable to smart cast.
 */
fun IdAggregationContract.toAggregationEntityOrNull(): AggregationEntity? {
    // Only an AggregatedEventContract carries these fields, so any other IdAggregationContract
    // gives null rather than a partly filled entity.
    return if (this is AggregatedEventContract) {
        AggregationEntity(
                eventName = this.eventName,
                totalDurationMillis = this.totalDurationMillis,
                total = this.total,
                uniqueId = this.uniqueId,
                yearMonthDay = this.yearMonthDay
        )
    } else {
        null
    }
}

/**
 * Converts any object to a [LinkedTreeMap] instance through use of
 * a JSON string; null if the object is null.
 *
 * @param gson [Gson]
 * @return [LinkedTreeMap]<[Any], [Any]>?
 */
fun Any?.toLinkedTreeMap(gson: Gson): LinkedTreeMap<*, *>? {
    return if (this == null) null
    else {
        // The JSON round trip turns nested objects into LinkedTreeMaps, and Gson reads numbers
        // back as Double by default; fields Gson skips on output never appear as keys.
        val jsonString = gson.toJson(this)
        gson.fromJson(jsonString, LinkedTreeMap::class.java)
    }
}

/**
 * Converts list of contracts, [EventContract] to list of every non-null
 * contract as [LinkedTreeMap]. If a non-null uniqueIdOrNull value is present,
 * it is set on every contract before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [List]<[LinkedTreeMap]<[Any], [Any]>>
 */
fun List<EventContract>.toLinkedTreeMapList(
    uniqueIdOrNull: String?,
    gson: Gson
): List<LinkedTreeMap<*, *>> {
    val events: MutableList<LinkedTreeMap<*, *>> = mutableListOf()

    // Contracts that convert to null are dropped, so the result can be shorter than this list, and
    // the id is set on each input contract itself.
    forEach { eventContract ->

        eventContract.toLinkedTreeMap(uniqueIdOrNull, gson)?.let { events.add(it) }
    }
    return events
}

/**
 * @param uniqueIdOrNull [String]?
 * @return `this`, with uniqueIdOrNull assigned when it is non-null
 * and `this` is a [UniqueIdContract].
 */
fun IdAggregationContract.setUniqueId(uniqueIdOrNull: String?): IdAggregationContract {
    // Only a UniqueIdContract can take the id; any other contract is returned unchanged.
    if (uniqueIdOrNull != null && this is UniqueIdContract) (this as UniqueIdContract).setUniqueId(uniqueIdOrNull)
    return this
}

/**
 * Converts an event contract, [EventContract] to a [LinkedTreeMap].
 * If a non-null uniqueIdOrNull value is present, it is set on the
 * contract before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [LinkedTreeMap]<[Any], [Any]>?
 */
fun EventContract.toLinkedTreeMap(uniqueIdOrNull: String?, gson: Gson): LinkedTreeMap<*, *>? {
    // The id is set on this contract in place, so the caller's object keeps it after conversion.
    return setUniqueId(uniqueIdOrNull)
            .toLinkedTreeMap(gson)
}

/**
 * Converts list of contracts, [IdAggregationContract] to list of every non-null
 * contract as [LinkedTreeMap]. If a non-null uniqueIdOrNull value is present,
 * it is set on every contract that is a [UniqueIdContract] before conversion.
 *
 * @param uniqueIdOrNull [String]?
 * @param gson [Gson]
 * @return [List]<[LinkedTreeMap]<[Any], [Any]>>
 */
fun List<IdAggregationContract>.toLinkedTreeMapAggregations(
    uniqueIdOrNull: String?,
    gson: Gson
): List<LinkedTreeMap<*, *>> {
    val aggregations: MutableList<LinkedTreeMap<*, *>> = mutableListOf()

    // Each contract is changed in place before conversion; contracts that convert to null are left
    // out of the result.
    forEach { idAggregationContract ->
        idAggregationContract.setUniqueId(uniqueIdOrNull)
                .toLinkedTreeMap(gson)
                ?.let { aggregations.add(it) }
    }
    return aggregations
}
