package com.seltetro.sdk;

import com.squareup.moshi.Json;

/**
 * Response of the track request
 */
public class TrackResponse {
    /**
     * A nullable field with notification
     */
    @Json(name = "notification")
    public NotificationDto notification;

    /**
     * Values of creativeType. If the response has no creative_type key the field stays 0, which
     * matches none of them.
     */
    public static final int SNIPPET = 1;
    public static final int REDIRECT = 2;
    public static final int JSON = 3;

    /**
     * A nullable field with creative html
     */
    @Json(name = "snippet")
    public String snippet;
    /**
     * A nullable field with creative redirect url
     */
    @Json(name = "redirect")
    public String redirect;
    /**
     * A nullable field with the tracked id
     */
    @Json(name = "tracked")
    public String trackedId;
    /**
     * The creative type {@link #SNIPPET}, {@link #REDIRECT} or {@link #JSON}
     */
    @Json(name = "creative_type")
    public int creativeType;

}
