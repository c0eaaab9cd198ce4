package com.raltatia.datacollection;

import android.content.Context;

/**
 * The SDK's entry class, missing from the first commit with the rest of its start-up. It holds the
 * context that the built classes read; whoever starts the SDK sets it first.
 */
public class RaltaTiaNdcSdk {

    public static Context context;
}
