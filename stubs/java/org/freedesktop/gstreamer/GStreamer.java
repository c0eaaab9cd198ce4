package org.freedesktop.gstreamer;

import android.content.Context;

/**
 * Stand-in for the GStreamer Android SDK's generated GStreamer class: the stand-in engine needs no
 * plugins, fonts or certificates set up.
 */
public class GStreamer {
    public static void init(Context context) throws Exception {
    }
}
