/*
 * Stand-in for libgstreamer_android.so, the GStreamer Android SDK library that the app bundles
 * with its native audio engine. VoiceFXService only loads it with System.loadLibrary before
 * libVoiceFX.so, so this library is empty: it holds no GStreamer and applies no effect.
 */
