package com.seltetro.sdk;

import android.arch.persistence.room.RoomDatabase;

/**
 * Room's implementation of {@link AroundMeDao}, which has no queries yet.
 */
public class AroundMeDao_Impl extends AroundMeDao {
    public final RoomDatabase database;

    public AroundMeDao_Impl(RoomDatabase database) {
        this.database = database;
    }
}
