package org.freedesktop.gstreamer;

import android.content.Context;

/**
 * Stand-in for org.freedesktop.gstreamer.GStreamer, the class that the GStreamer Android SDK
 * generates into an app to set GStreamer up before its native engine runs. The stand-in engine
 * (stubs/native) needs no set-up, so init does nothing.
 */
public final class GStreamer {

    public static void init(Context context) throws Exception {
    }
}
