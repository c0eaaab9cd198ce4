/*
 * Moshi-mapped notification settings; TYPE_ROLLBAR names the type value 2 for comparison with
 * type.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class NotificationSettings {
    public static final Integer TYPE_ROLLBAR = 2;
    @Json(name = "type")
    public Integer type;
    @Json(name = "token")
    public String token;
}
