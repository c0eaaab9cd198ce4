package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * The hits waiting for the upload, in batched_hits.
 */
@Dao
public abstract class HitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(TrackBody hit);

    @Query("SELECT * FROM batched_hits ORDER BY sdk_timestamp")
    public abstract List<TrackBody> getAll();

    @Delete
    public abstract void delete(List<TrackBody> hits);

    /**
     * An expiration of 0 (a body of an SDK event) never expires.
     */
    @Query("DELETE FROM batched_hits WHERE expiration > 0 AND expiration < :now")
    public abstract int deleteExpired(long now);
}
