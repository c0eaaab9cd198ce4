package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public abstract class BatchedLocationDao {

    @Insert
    public abstract void insert(List<BatchedLocation> locations);

    @Query("SELECT * FROM batched_locations ORDER BY id")
    public abstract List<BatchedLocation> getAll();

    @Delete
    public abstract void delete(List<BatchedLocation> locations);
}
