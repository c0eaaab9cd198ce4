package com.seltetro.sdk;

/**
 * The name LocalDatabase_Impl was generated with for {@link AroundMeTriggerDao}.
 */
public abstract class AroundMeDao extends AroundMeTriggerDao {
}
