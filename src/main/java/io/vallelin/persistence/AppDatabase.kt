package io.vallelin.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import io.vallelin.persistence.db.dao.ActivityRecognitionDao
import io.vallelin.persistence.db.dao.ActivityTransitionDao
import io.vallelin.persistence.db.dao.ApiCallDao
import io.vallelin.persistence.db.dao.BCaptureDao
import io.vallelin.persistence.db.dao.BatchDao
import io.vallelin.persistence.db.dao.BcnKnownDao
import io.vallelin.persistence.db.dao.EventDao
import io.vallelin.persistence.db.dao.GeofenceDao
import io.vallelin.persistence.db.dao.LocXDao
import io.vallelin.persistence.db.dao.SignalDao
import io.vallelin.persistence.db.dao.VisualLocXDao
import io.vallelin.persistence.db.dao.WorkReportDao
import io.vallelin.persistence.db.dao.XTechSignalDao
import io.vallelin.persistence.db.entity.ActivityRecognitionEntity
import io.vallelin.persistence.db.entity.ActivityTransitionEntity
import io.vallelin.persistence.db.entity.ApiCallEntity
import io.vallelin.persistence.db.entity.BCaptureEntity
import io.vallelin.persistence.db.entity.BatchEntity
import io.vallelin.persistence.db.entity.BcnKnownEntity
import io.vallelin.persistence.db.entity.EventEntity
import io.vallelin.persistence.db.entity.GeoFenceEntity
import io.vallelin.persistence.db.entity.LocXEntity
import io.vallelin.persistence.db.entity.SignalEntity
import io.vallelin.persistence.db.entity.VisualLocXEntity
import io.vallelin.persistence.db.entity.WorkReportEntity
import io.vallelin.persistence.db.entity.XTechSignalEntity

/**
 * The SDK's main database: location fixes, beacons, signals, work reports, geofences, activity
 * recognition and API-call counts. Room's implementation is the checked-in [AppDatabase_Impl].
 */
@Database(entities = [
    (ApiCallEntity::class),
    (VisualLocXEntity::class),
    (LocXEntity::class),
    (BatchEntity::class),
    (BCaptureEntity::class),
    (BcnKnownEntity::class),
    (XTechSignalEntity::class),
    (SignalEntity::class),
    (WorkReportEntity::class),
    (GeoFenceEntity::class),
    (ActivityRecognitionEntity::class),
    (ActivityTransitionEntity::class),
    (EventEntity::class)], version = 19301, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun apiCallDao(): ApiCallDao
    abstract fun visualLocXDao(): VisualLocXDao
    abstract fun locXDao(): LocXDao
    abstract fun batchDao(): BatchDao
    abstract fun bCaptureDao(): BCaptureDao
    abstract fun bcnKnownDao(): BcnKnownDao
    abstract fun xTechSignalDao(): XTechSignalDao
    abstract fun signalDao(): SignalDao
    abstract fun workReportDao(): WorkReportDao
    abstract fun geofenceDao(): GeofenceDao
    abstract fun activityRecognitionDao(): ActivityRecognitionDao
    abstract fun activityTransitionDao(): ActivityTransitionDao
    abstract fun eventDao(): EventDao

    companion object {
        const val DATABASE_NAME = "vallelin-app-db"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The one database of the process, opened on first use; a file of another version is
         * rebuilt, as the tracking database does.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(AppDatabase::class.java) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    AppDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
