package com.seltetro.sdk;

import android.arch.persistence.room.Dao;

/**
 * DAO of around_me_triggers; nothing queries it yet.
 */
@Dao
public abstract class AroundMeTriggerDao {
}
