/*
 * Stores one Play services activity transition result as a Room row holding a list of transition
 * events. The events are persisted through TransitionEventContractConverter, and the JSON keys
 * match the column names. build converts an ActivityTransitionResult, dropping events whose
 * conversion yields null, and the secondary constructor copies any ActivityTransitionContract.
 * equals and hashCode both work from id, createdAt and the event list, so they stay consistent
 * with each other.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.ActivityTransitionContract
import io.vallelin.persistence.core.models.contracts.ActivityTransitionEventContract
import io.vallelin.persistence.db.converters.TransitionEventContractConverter
import io.vallelin.persistence.utils.toActivityTransitionEventContract

/**
 * Entity that represents the response from play service activity transition
 *
 * Represents a list of [ActivityTransitionEventContract]s.
 * @param id Long
 * @param createdAt Long
 * @param transitionEvents MutableList<ActivityTransitionEventContract>
 *
 * @see ActivityTransitionContract
 */
@Entity(tableName = ActivityTransitionEntity.ACTIVITY_TRANSITION,
    indices = [
        Index(value = [ActivityTransitionEntity.CREATED_AT]),
        Index(value = [ActivityTransitionEntity.TRANSITION_EVENTS])])
/**
 * The event list column can only be stored through this converter, because Room cannot persist a
 * list of ActivityTransitionEventContract on its own.
 */
@TypeConverters(TransitionEventContractConverter::class)
data class ActivityTransitionEntity @JvmOverloads constructor(

        @SerializedName(ID)
        @ColumnInfo(name = ID)
        @PrimaryKey(autoGenerate = true)
        override var id: Long = 0L,

        @SerializedName(CREATED_AT)
        @ColumnInfo(name = CREATED_AT)
        override var createdAt: Long = System.currentTimeMillis(),

        @SerializedName(TRANSITION_EVENTS)
        @ColumnInfo(name = TRANSITION_EVENTS)
        override var transitionEvents: MutableList<ActivityTransitionEventContract> = mutableListOf<ActivityTransitionEventContract>())
    : ActivityTransitionContract {

    /**
     * Constructor that takes an ActivityTransitionContract object
     *
     * @param activityTransitionContract ActivityTransitionContract
     */
    constructor(activityTransitionContract: ActivityTransitionContract) : this(
            activityTransitionContract.id,
            activityTransitionContract.createdAt,
            activityTransitionContract.transitionEvents
    )

    companion object {
        const val ACTIVITY_TRANSITION: String = "activity_transition"

        const val ID: String = "id"
        const val CREATED_AT: String = "created_at"
        // This exact string is both the stored column name and the JSON key, so changing its
        // letters or case would leave existing rows and payloads under a name the entity no longer
        // reads.
        const val TRANSITION_EVENTS: String = "transition_EVENTS"

        /**
         * Build utility method that returns an [ActivityTransitionEntity] object
         *
         * Note: each [ActivityTransitionEvent] is converted with the [toActivityTransitionEventContract] util method;
         * events that convert to null are left out.
         *
         * @param activityTransitionResult ActivityTransitionResult
         * @return ActivityTransitionEntity
         */
        fun build(activityTransitionResult: ActivityTransitionResult): ActivityTransitionEntity {
            // Only the events are taken from the result. id stays 0 for Room to generate, and
            // createdAt records the build time.
            return ActivityTransitionEntity(
                    transitionEvents = activityTransitionResult.transitionEvents.mapNotNull {
                        // Events converting to null are skipped; the rest keep the order the
                        // result reported them in.
                        it.toActivityTransitionEventContract()
                    }.toMutableList())
        }
    }

    /**
     * Identity short-circuits first; the is check both rejects null and other types and
     * smart-casts other for the field comparisons.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is ActivityTransitionEntity -> {
            // Lists are compared element by element, so the same events in a different order make
            // the entities unequal.
            this.id == other.id
                    && this.createdAt == other.createdAt
                    && this.transitionEvents == other.transitionEvents
        }
        else -> false
    }

    override fun hashCode(): Int {

        // Combines exactly the three fields equals compares, so equal entities always produce
        // equal hashes.
        var result = id.hashCode()

        result = 31 * result + createdAt.hashCode()

        return 31 * result + transitionEvents.hashCode()
    }

    /**
     * Prints all three fields, including the full event list through its own toString.
     */
    override fun toString() = "ActivityTransitionEntity(id=$id," +
            " createdAt=$createdAt," +
            " transitionEvents=$transitionEvents)"
}
