package com.seltetro.sdk;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

public class TrackBodyBroadcast {
    public static final String ACTION_TRACK_BODY = "";
    public static final String EXTRA_BODY_TRIGGER = "";
    public static final String EXTRA_TYPE_TRIGGER = "";
    /**
     * A sent around me
     */
    public static final int BODY_AROUND_ME = 11;
    /**
     * A sent when hit a place
     */
    public static final int BODY_HIT = 12;
    /**
     * A sent when walk around a nearby zone
     */
    public static final int BODY_NEARBY = 13;

    /**
     * Lint-only check that an int argument is one of the three BODY_ values (11, 12 or 13).
     * Nothing is checked at run time.
     */
    @IntDef({BODY_AROUND_ME, BODY_HIT, BODY_NEARBY})
    public @interface BodyType {
    }

    public static void sendBodyTrigger(@NonNull Context c, @NonNull ApiRequestBody body) {

    }

    public static void sendBodyTrigger(@NonNull Context c, @NonNull TriggerSource source, @BodyType int type) {

    }
}
