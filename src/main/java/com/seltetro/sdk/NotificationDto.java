/*
 * Moshi-mapped notification holding only its body text.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

public class NotificationDto {

    @Json(name = "body")
    public String body;
}
