package com.seltetro.sdk.doc;

/**
 * What a trigger of the inventory tells the app.
 */
public interface ITrigger {

    long getId();

    String getName();

    double getLatitude();

    double getLongitude();

    int getLastEvent();

    int getStatus();
}
