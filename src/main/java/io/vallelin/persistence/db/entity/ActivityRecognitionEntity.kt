/*
 * Stores one Play services activity recognition result as a Room row, and also maps it for Gson
 * under the same key names. The detected activities are persisted through
 * DetectedActivityContractConverter. build turns an ActivityRecognitionResult into an entity, and
 * the secondary constructor copies any ActivityRecognitionContract. equals compares all six
 * properties; hashCode uses every one except mostProbableActivity, which still keeps equal
 * entities on equal hashes. getActivityConfidence searches only probableActivities to find one
 * activity type's confidence.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.ActivityRecognitionContract
import io.vallelin.persistence.core.models.contracts.DetectedActivityContract
import io.vallelin.persistence.core.models.impl.BaseImpl
import io.vallelin.persistence.db.converters.DetectedActivityContractConverter
import io.vallelin.persistence.utils.toDetectedActivityContract

/**
 * Entity that represents the response from play service activity recognition
 * This class holds information about a set of observed Activities.
 *
 * Creation time is recorded when instance of class is created.
 *
 * @param id Long
 * @param createdAt Long
 * @param elapsedRealtimeMillis Long
 * @param mostProbableActivity DetectedActivityContract?
 * @param probableActivities MutableList<DetectedActivityContract>
 * @param detectionTime Long
 *
 * @see ActivityRecognitionContract
 */
@Entity(tableName = ActivityRecognitionEntity.ACTIVITY_RECOGNITION,
    indices = [
        Index(value = [ActivityRecognitionEntity.CREATED_AT]),
        Index(value = [ActivityRecognitionEntity.MOST_PROBABLE_ACTIVITY]),
        Index(value = [ActivityRecognitionEntity.PROBABLE_ACTIVITIES]),
        Index(value = [ActivityRecognitionEntity.DETECTION_TIME]),
        Index(value = [ActivityRecognitionEntity.ELAPSED_TIME])]
)
/**
 * The two DetectedActivityContract-typed columns, the single activity and the list, can only be
 * stored through this class-level converter, because Room has no built-in mapping for those types.
 */
@TypeConverters(DetectedActivityContractConverter::class)
data class ActivityRecognitionEntity @JvmOverloads constructor(

        @SerializedName(ID)
        @ColumnInfo(name = ID)
        @PrimaryKey(autoGenerate = true)
        override var id: Long = 0L,

        @SerializedName(CREATED_AT)
        @ColumnInfo(name = CREATED_AT)
        override var createdAt: Long = System.currentTimeMillis(),

        @SerializedName(ELAPSED_TIME)
        @ColumnInfo(name = ELAPSED_TIME)
        override var elapsedRealtimeMillis: Long = -1L,

        @SerializedName(MOST_PROBABLE_ACTIVITY)
        @ColumnInfo(name = MOST_PROBABLE_ACTIVITY)
        override var mostProbableActivity: DetectedActivityContract? = null,

        @SerializedName(PROBABLE_ACTIVITIES)
        @ColumnInfo(name = PROBABLE_ACTIVITIES)
        override var probableActivities: MutableList<DetectedActivityContract> = mutableListOf<DetectedActivityContract>(),

        @SerializedName(DETECTION_TIME)
        @ColumnInfo(name = DETECTION_TIME)
        override var detectionTime: Long = -1L)
    : ActivityRecognitionContract, BaseImpl {


    /**
     * Constructor that takes an ActivityRecognitionContract object
     *
     * @param activityRecognitionContract ActivityRecognitionContract
     */
    constructor(activityRecognitionContract: ActivityRecognitionContract) : this(
            activityRecognitionContract.id,
            activityRecognitionContract.createdAt,
            activityRecognitionContract.elapsedRealtimeMillis,
            activityRecognitionContract.mostProbableActivity,
            activityRecognitionContract.probableActivities,
            activityRecognitionContract.detectionTime
    )

    companion object {
        // Table and column names are constants shared by @ColumnInfo and @SerializedName, so a
        // database column and its JSON key always carry the same string; changing one renames
        // both.
        const val ACTIVITY_RECOGNITION: String = "activity_recog"

        const val ID: String = "id"
        const val CREATED_AT: String = "created_at"
        const val ELAPSED_TIME: String = "elapsed_time"

        const val MOST_PROBABLE_ACTIVITY: String = "most_probable"
        const val PROBABLE_ACTIVITIES: String = "probable_activities"

        const val DETECTION_TIME: String = "detection_time"


        /**
         * Build utility method that returns [ActivityRecognitionEntity] object
         *
         * Note: each [DetectedActivity] is converted with the [toDetectedActivityContract] util method;
         * probable activities that convert to null are left out.
         *
         * @param recognitionResult [ActivityRecognitionResult]
         * @return [ActivityRecognitionEntity]
         */
        fun build(recognitionResult: ActivityRecognitionResult): ActivityRecognitionEntity {
            // id is left at 0 so Room's autoGenerate assigns it on insert, and createdAt takes the
            // clock at build time; the moment of detection goes separately into detectionTime from
            // recognitionResult.time.
            return ActivityRecognitionEntity(
                    elapsedRealtimeMillis = recognitionResult.elapsedRealtimeMillis,
                    mostProbableActivity = recognitionResult.mostProbableActivity.toDetectedActivityContract(),
                    probableActivities = recognitionResult.probableActivities.mapNotNull {
                        // Entries whose conversion gives null are dropped, so the stored list
                        // never holds nulls and may be shorter than the source list; the remaining
                        // entries keep their source order.
                        it.toDetectedActivityContract()
                    }.toMutableList(),
                    detectionTime = recognitionResult.time)

        }


    }

    override fun equals(other: Any?): Boolean {

        if (this === other)
            return true

        // A null other fails here, because other?.javaClass is then null and cannot equal this
        // class.
        if (javaClass != other?.javaClass)
            return false

        // Safe after the class check above; from here the Kotlin smart cast gives access to the
        // other entity's properties.
        other as ActivityRecognitionEntity

        if (id != other.id)
            return false

        if (elapsedRealtimeMillis != other.elapsedRealtimeMillis)
            return false

        if (mostProbableActivity != other.mostProbableActivity)
            return false

        if (probableActivities != other.probableActivities)
            return false

        if (detectionTime != other.detectionTime)
            return false

        return createdAt == other.createdAt
    }

    /**
     * Given the provided activity [type]
     * retrieves the [DetectedActivityContract.confidence]
     *
     * @param type Int
     * @return Int
     */
    fun getActivityConfidence(type: Int): Int {
        // Returns the confidence of the first entry with a matching type. For example, with
        // entries (type 7, 80) and (type 3, 15), asking for 3 gives 15. mostProbableActivity is
        // not consulted.
        probableActivities.forEach {
            if (it.type == type) {
                return it.confidence
            }
        }
        // A type that is absent gives 0, the same result as an entry whose confidence really is 0;
        // callers cannot tell the two cases apart.
        return 0
    }

    override fun hashCode(): Int {

        // The fields are folded with the usual 31 multiplier. mostProbableActivity is left out,
        // which is allowed because any two entities that equals accepts still hash alike.
        var result = elapsedRealtimeMillis.hashCode()

        result = 31 * result + probableActivities.hashCode()

        result = 31 * result + detectionTime.hashCode()

        result = 31 * result + id.hashCode()

        return 31 * result + createdAt.hashCode()
    }

    // Overrides the data-class default but prints the same six fields in constructor order.
    override fun toString() = "ActivityRecognitionEntity(id=$id," +
            " createdAt=$createdAt," +
            " elapsedRealtimeMillis=$elapsedRealtimeMillis," +
            " mostProbableActivity=$mostProbableActivity," +
            " probableActivities=$probableActivities," +
            " detectionTime=$detectionTime)"
}
