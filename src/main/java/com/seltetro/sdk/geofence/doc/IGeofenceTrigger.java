package com.seltetro.sdk.geofence.doc;

import com.seltetro.sdk.doc.ITrigger;

/**
 * A geofence trigger: a trigger with the radius of its fence in metres.
 */
public interface IGeofenceTrigger extends ITrigger {

    float getRadius();
}
