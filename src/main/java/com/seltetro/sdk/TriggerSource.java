package com.seltetro.sdk;

/**
 * What a body broadcast by {@link TrackBodyBroadcast} was triggered by.
 */
public interface TriggerSource {
}
