package com.seltetro.sdk;

/**
 * The SDK's stores, handed to the kits: the local database and the hits recorded in it.
 */
public class DataRepositories {

    public final LocalDatabase database;
    public final HitsRepository hitsRepository;

    public DataRepositories(LocalDatabase database, HitsRepository hitsRepository) {
        this.database = database;
        this.hitsRepository = hitsRepository;
    }
}
