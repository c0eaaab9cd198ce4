/*
 * Packs a BeaconTrigger into an intent and sends it through LocalBroadcastManager, so only
 * receivers registered with that manager in the same process see ACTION_BEACON_HIT; parseTrigger
 * reads the trigger back out of such an intent.
 */
package com.seltetro.sdk.beacon;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public class BeaconBroadcast {

    public static final String ACTION_BEACON_HIT = "com.seltetro.sdk.beacon.ACTION_BEACON_HIT";

    public static final String EXTRA_HIT_TRIGGER = "com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER";

    public static void sendBeaconHit(Context context, BeaconTrigger beaconTrigger) {
        Intent intent = new Intent(ACTION_BEACON_HIT);
        intent.putExtra(EXTRA_HIT_TRIGGER, beaconTrigger);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Nullable
    public static BeaconTrigger parseTrigger(@NonNull Intent intent) {
        if (intent.getExtras() != null) {
            Parcelable beaconTrigger = intent.getExtras().getParcelable(EXTRA_HIT_TRIGGER);
            // Returns null when the intent has no extras, lacks the extra, or holds a value of
            // another type.
            if (beaconTrigger instanceof BeaconTrigger) {
                return (BeaconTrigger) beaconTrigger;
            }
        }
        return null;
    }

}
