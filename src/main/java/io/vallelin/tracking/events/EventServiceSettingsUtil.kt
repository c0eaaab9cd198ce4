package io.vallelin.tracking.events

import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType

/** Convert a string of comma-separated names to a list of [TrackerType] items.
 *
 * @param types [String]
 * @return [List]<[TrackerType]>
 * */
fun enabledTrackers(types: String): List<TrackerType> {
    // trim applies to the whole string, not each piece, so "A, B" leaves " B", which fails valueOf
    // and is dropped. Names are matched exactly and case-sensitively, duplicates are kept, and an
    // empty string gives an empty list.
    return types.trim().split(",")
            .mapNotNull {
                runCatching { TrackerType.valueOf(it) }
                        .getOrDefault(null)
            }
}

/** Convert a string of comma-separated names to a list of [AggregationName] items.
 *
 * @param aggreations [String]
 * @return [List]<[AggregationName]>
 * */
fun trackedAggregations(aggreations: String): List<AggregationName> {
    // Same parsing rules as enabledTrackers: unknown or space-padded names are dropped silently.
    return aggreations.trim().split(",")
            .mapNotNull {
                runCatching { AggregationName.valueOf(it) }
                        .getOrDefault(null)
            }
}

/** Convert a string of comma-separated names to a list of [EventName] items.
 *
 * @param events [String]
 * @return [List]<[EventName]>
 * */
fun trackedEvents(events: String): List<EventName> {
    // Same parsing rules as enabledTrackers: unknown or space-padded names are dropped silently.
    return events.trim().split(",")
            .mapNotNull {
                runCatching { EventName.valueOf(it) }
                        .getOrDefault(null)
            }
}
