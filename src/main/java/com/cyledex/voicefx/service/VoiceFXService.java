/*
 * Runs a native GStreamer audio pipeline that records the microphone, plays a file back, saves a
 * file with a voice effect applied, or streams live audio over HTTP, TCP or RTSP. The public entry
 * points (playVoice, saveVoice, startRecording and the stream methods) first set
 * currentPipelineMode and currentVoiceFX. They then call initStream, which reads the shared
 * preferences, passes paths and settings to native code through nativeUpdateData and builds the
 * pipeline with nativeInit. State strings reach setMessage, which maps them onto playbackState,
 * notifies registered Callbacks and, once a saved file is reported, hands it to the media scanner,
 * the ringtone or notification setting, or a share chooser. In HTTP mode a StreamingServer serves
 * web pages on the configured port and relays the native audio stream from the port after it.
 * Clients bind through MusicServiceBinder.
 */
package com.cyledex.voicefx.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyledex.voicefx.PreferenceActivity;
import com.cyledex.voicefx.R;
import com.cyledex.voicefx.VoiceFXNotificationManager;
import com.cyledex.voicefx.error.TechnicalError;
import com.cyledex.voicefx.error.VoiceFXError;
import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.model.VoiceFXProvider;
import com.cyledex.voicefx.server.http.StreamingServer;
import com.cyledex.voicefx.utils.AssetsHelper;
import com.cyledex.voicefx.utils.Cipher;
import com.cyledex.voicefx.utils.NetworkHelper;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.freedesktop.gstreamer.GStreamer;

/**
 * Implements VoiceFxMessageListener so that strings of the form "KIND//VALUE[//EXTRA]" arrive at
 * setMessage, where they drive the playback state.
 */
public class VoiceFXService extends Service implements VoiceFxMessageListener {

    private static final String TAG = "VoiceFXService";

    // Notification
    public static final String NOTIFICATION_RECEIVER = "com.cyledex.voicefx.service.receiver";
    public static final String NOTIFICATION_MUSIC_MESSAGE = "musicMessage";
    public static final String NOTIFICATION_EXIT_APP = "exitApp";
    public static final String NOTIFICATION_PLAY_MUSIC = "playStream";
    public static final String NOTIFICATION_PAUSE_MUSIC = "pauseStream";
    public static final String NOTIFICATION_STOP_MUSIC = "stopStream";
    public static final String NOTIFICATION_SERVICE_STOP = "stopService";

    // Play back position is just unknown.
    public static final long PLAYBACK_PLAYBACK_POSITION_UNKNOWN = -1;

    private final boolean isTestingEffect = false;

    // Pipeline mode
    // No pipeline.
    public static final int PIPELINE_MODE_NONE = 0;
    // A pipeline recording the microphone input into a media file.
    public static final int PIPELINE_MODE_FILE_RECORDING = 1;
    // A pipeline playing back an audio file with the current effect.
    public static final int PIPELINE_MODE_FILE_PLAYBACK = 2;
    // A pipeline playing back an audio file and saving the result to file
    // using the current effect.
    public static final int PIPELINE_MODE_FILE_SAVE_EFFECT = 3;
    // A pipeline recording the microphone input and playing the result back
    // in real time using the current effects in use.
    public static final int PIPELINE_MODE_LIVE_RECORDING = 4;
    // A pipeline recording the microphone input, setting the result as
    // an HTTP stream and playing the result back
    // in real time using the current effects in use.
    public static final int PIPELINE_MODE_LIVE_HTTP = 5;
    // A pipeline recording the microphone input, setting the result as
    // an TCP stream and playing the result back
    // in real time using the current effects in use.
    public static final int PIPELINE_MODE_LIVE_TCP = 6;
    // A pipeline recording the microphone input, setting the result as
    // an RTSP stream and playing the result back
    // in real time using the current effects in use.
    public static final int PIPELINE_MODE_LIVE_RTSP = 7;

    // Playback state
    // No playback state yet.
    public static final int PLAYBACK_STATE_NONE = 0;
    // The pipeline is stopped.
    public static final int PLAYBACK_STATE_STOPPED = 1;
    // The player is reading the URL before buffering starts.
    public static final int PLAYBACK_STATE_CONNECTING = 8;
    // The pipeline is ready but not playing yet.
    public static final int PLAYBACK_STATE_INITIALIZING = 6;
    // The pipeline is playing.
    public static final int PLAYBACK_STATE_PLAYING = 3;
    // The pipeline is paused.
    public static final int PLAYBACK_STATE_PAUSED = 2;
    // Something bad happened.
    public static final int PLAYBACK_STATE_ERROR = 7;
    // User fast-forward playing.
    public static final int PLAYBACK_STATE_FAST_FORWARDING = 4;
    // User rewinding playing.
    public static final int PLAYBACK_STATE_REWINDING = 5;
    // Is skipping to previous recently.
    public static final int PLAYBACK_STATE_SKIPPING_TO_PREVIOUS = 9;
    // Is skipping to next recently.
    public static final int PLAYBACK_STATE_SKIPPING_TO_NEXT = 10;
    // Is skipping to queue item recently.
    public static final int PLAYBACK_STATE_SKIPPING_TO_QUEUE_ITEM = 11;

    // Save mode.
    // Put the saved record into application directory.
    public static final int SAVE_MODE_FILE = 0;
    // Set the saved record as a ringtone.
    public static final int SAVE_MODE_RINGTONE = 1;
    // Set the saved record as a notification.
    public static final int SAVE_MODE_NOTIFICATION = 2;
    // Share the audio file.
    public static final int SAVE_MODE_SHARE = 3;

    // Firebase
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Holds the effect list and the voice record list. It is created in onCreate only after
     * GStreamer.init succeeds, so it stays null if that init fails.
     */
    private VoiceFXProvider voiceFXProvider;

    // Keep track of the listeners.
    private boolean gstreamerInitialized = false;
    /**
     * A CopyOnWriteArrayList created in onCreate. Loops over it run on a snapshot, and the
     * synchronized blocks make the contains-then-add in registerCallback atomic, so a callback is
     * held at most once.
     */
    private List<Callback> callbacks;
    private VoiceFXNotificationManager musicNotificationManager;

    /**
     * Non-null from its creation in startStreamingServer until it is stopped or fails to start.
     */
    public StreamingServer streamingServer;
    /**
     * The effect or voice record in use. STOPPED, ERROR and unrecognised messages reset it to
     * null, and while it is null no effect id or preset is passed to native code.
     */
    private VoiceFX currentVoiceFX;

    // Initial configuration needed to play stream the first time.
    private int initPipelineMode = PIPELINE_MODE_FILE_RECORDING;

    /**
     * Set before every initStream call. It decides which paths updateStreamSettings fills in and
     * whether the HTTP server runs.
     */
    private int currentPipelineMode = PIPELINE_MODE_FILE_RECORDING;

    /**
     * An index into the effect list or the voice record list, depending on which list the last
     * playVoice call used. skipMusicToNext and skipMusicToPrevious step it by one.
     */
    private int musicPosition;
    /**
     * Holds one of the PLAYBACK_STATE_* values. onCreate sets it to NONE; after that only
     * setPlaybackState changes it, driven by setMessage.
     */
    private int playbackState;

    private final IBinder mBinder = new MusicServiceBinder();
    /**
     * The path of the file to play back or to process. When it is null, updateStreamSettings falls
     * back to the provider's default playback path.
     */
    private String selectedAudioFile = null;
    /**
     * Read twice: by updateStreamSettings to choose the output path, and by setMessage to decide
     * what to do with the saved file. Its default of 0 is SAVE_MODE_FILE.
     */
    private int currentSaveMode;
    /**
     * Set only in HTTP mode, by updateStreamSettings. The relay sockets of the streaming server
     * connect to this address.
     */
    private String currentIPAddress;
    private String currentStreamUrl;
    private long native_custom_data;      // Native code will use this to keep private data

    // Load the native libraries when the class is loaded.
    static {
        // gstreamer_android is loaded before VoiceFX, and nativeClassInit runs only after both
        // libraries are loaded.
        try {
            System.loadLibrary("gstreamer_android");
            System.loadLibrary("VoiceFX");
            nativeClassInit();
        } catch (RuntimeException e) {
            // Both a RuntimeException and an Error, which covers UnsatisfiedLinkError, are only
            // logged, so the class still loads.
            Log.e(TAG, "Error loading native library " + e);
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (Error e) {
            Log.e(TAG, "Error loading native library " + e);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Decrypt the preset and write it on disk.
     *
     * @param voiceFX The current voice FX.
     * @return The path of the decrypted preset.
     */
    private String  decodeAndWritePreset(VoiceFX voiceFX) {
        // Stays null when there is no effect or no preset, so native code then receives no preset
        // path.
        String presetPath = null;
        if (voiceFX != null && voiceFX.getPreset() != null) {
            // The stored preset bytes are turned into a String, passed through Cipher.decode with
            // 5, and the result is Base64-decoded into the text that gets written out.
            byte[] preset = Base64.decode(Cipher.decode(new String(voiceFX.getPreset()),5), Base64.DEFAULT);
            BufferedWriter bw = null;
            try {
                String tempPath = getCacheDir().getAbsolutePath();
                // Every call writes the same cache file, temp.dat, overwriting the previous
                // preset. The returned path therefore holds the latest decoded effect.
                presetPath = tempPath + "/temp.dat";
                File tempFile = new File(presetPath);

                bw = new BufferedWriter(new FileWriter(tempFile));
                bw.write(new String(preset));
            } catch (Exception e) {
                e.printStackTrace();
                // On a write failure the path is reset to null, so the caller passes no preset
                // rather than a partly written file.
                presetPath = null;
            } finally {
                try {
                    bw.close();
                } catch (Exception e) { /* ignore */ }
            }
        }
        return presetPath;
    }

    /**
     * Looks up a string resource by name. If none exists, the name itself is returned; for
     * example, a missing "streaming_state_playing" comes back unchanged. A null context gives
     * null.
     */
    private static String getStringResourceByName(Context context, String resourceName) {
        if (context != null) {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier(resourceName, "string", packageName);
            if (resId == 0)
                return resourceName;
            else
                return context.getString(resId);
        } else {
            return null;
        }
    }

    // Native Methods
    private native static boolean nativeClassInit();
    /**
     * Builds the pipeline from the data last passed by nativeUpdateData, which is why initStream
     * runs updateStreamSettings first.
     */
    private native void nativeInit();
    /**
     * Tears the pipeline down. streamStop clears gstreamerInitialized right after calling it.
     */
    private native void nativeFinalize();
    private native void nativePlay();
    private native void nativePause();

    /**
     * Takes the target position in milliseconds and hands it straight to the native pipeline.
     */
    private native void nativeSetPosition(int milliseconds);

    private native int nativeGetCurrentPosition();
    private native int nativeGetDuration();
    /**
     * Tells whether a native pipeline currently exists. The duration and position getters check it
     * before asking native code.
     */
    private native boolean nativeIsPipelineUsed();

    /**
     * Arguments are matched by position. updateStreamSettings passes its computed input path in
     * the selectedAudioFile slot and its output path in audioOutPath.
     */
    private native void nativeUpdateData(int audioSource,
                                         int bitrate, boolean keepInternalAudio,
                                         int currentPipelineMode,
                                         String currentIpAddress, int currentPortNumber,
                                         boolean authenticate, String user, String password,
                                         String selectedAudioFile, String audioOutPath,
                                         String effectId, String presetPath);

    /**
     * Replaces the effect of a running pipeline without rebuilding it. playVoice uses it only for
     * live pipelines.
     */
    private native void nativeUpdateEffect(String effectId, String presetPath);

    // Manager methods

    private void initStream() {
        // The HTTP server starts before the pipeline is built. Any other mode stops a server left
        // over from an earlier HTTP session.
        if(currentPipelineMode == PIPELINE_MODE_LIVE_HTTP) {
            startStreamingServer();
        } else {
            stopStreamingServer();
        }

        try {
            // Settings must reach native code before nativeInit. An error is routed through
            // setMessage; because its text has no "//" prefix, setMessage sets the state to NONE
            // and clears currentVoiceFX. nativeInit still runs afterwards.
            updateStreamSettings();
        } catch (VoiceFXError error) {
            setMessage(error.getMessage());
        }

        nativeInit();
    }

    // Called from native code once GStreamer is initialized.
    private void onGStreamerInitialized () {
        // Lets streamPlay and streamPause call native code directly. streamStop clears it again.
        gstreamerInitialized = true;

        // Every listed mode starts playing at once. TCP, RTSP and NONE wait for streamPlay, which
        // plays them only if a pipeline exists.
        switch(currentPipelineMode) {
            case PIPELINE_MODE_FILE_RECORDING:
            case PIPELINE_MODE_FILE_PLAYBACK:
            case PIPELINE_MODE_FILE_SAVE_EFFECT:
            case PIPELINE_MODE_LIVE_RECORDING:
            case PIPELINE_MODE_LIVE_HTTP:
                nativePlay();
                break;
            default:
        }
    }

    /**
     * Copies a saved file into MediaStore and makes it the default sound for the given
     * RingtoneManager type (TYPE_RINGTONE or TYPE_NOTIFICATION). A null path does nothing.
     */
    private void setFileAsRingtone(String filePath, int type) {
        if(filePath != null) {
            File currentRingtone = new File(filePath);
            if (currentRingtone != null && currentRingtone.exists()) {
                // Made readable by everyone, with the second argument false, so players outside
                // the app can open it.
                currentRingtone.setReadable(true, false);
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name)+"_"+currentRingtone.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name)+"_"+currentRingtone.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, currentRingtone.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            // The entry is flagged as usable for ringtones, notifications and alarms whichever
            // type is being set.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // From Android 10 on, the entry gets no DATA path. Instead the file's bytes are copied
            // into the URI that insert returns.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri recordingUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream downloadStream = getContentResolver().openOutputStream(recordingUri)) {
                    // Read data from the file
                    int byteToBeRead = (int) currentRingtone.length();
                    // The whole file is read into a single buffer sized from the file length.
                    byte[] buffer = new byte[byteToBeRead];
                    BufferedInputStream reader = null;
                    try {
                        reader = new BufferedInputStream(new FileInputStream(currentRingtone));
                        reader.read(buffer, 0, byteToBeRead);
                        reader.close();

                        // Write data to another stream
                        downloadStream.write(buffer);
                        downloadStream.close();
                        downloadStream.flush();
                    } catch (IOException e) {
                        // The copy failed: the ringtone is left unchanged.
                        return;
                    }
                } catch (Exception ignore) {
                }
                // Reached only if the copy did not hit an IOException, since that case returns
                // early.
                RingtoneManager.setActualDefaultRingtoneUri(
                        this,
                        type,
                        recordingUri);
            } else {
                values.put(MediaStore.MediaColumns.DATA, currentRingtone.getAbsolutePath());
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(currentRingtone.getAbsolutePath());
                // Any existing entry for the same path is deleted first, so saving again replaces
                // the entry instead of adding a second one.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{currentRingtone.getAbsolutePath()});
                RingtoneManager.setActualDefaultRingtoneUri(
                        this,
                        type,
                        getContentResolver().insert(uri, values));
            }
        }
    }

    /**
     * Stores the new state. For PLAYING or PAUSED it also starts the notification, except in
     * save-effect mode, so saving a file never raises it. Every registered callback then receives
     * the state.
     */
    private void setPlaybackState(int state) {
        playbackState = state;
        if ((playbackState == PLAYBACK_STATE_PLAYING || playbackState == PLAYBACK_STATE_PAUSED)
                && currentPipelineMode != PIPELINE_MODE_FILE_SAVE_EFFECT) {
            musicNotificationManager.startNotification();
        }
        // Callbacks are called in the order they were registered.
        synchronized (callbacks) {
            for (Callback callback : callbacks) {
                callback.onPlaybackStateChanged(playbackState);
            }
        }
    }

    /**
     * Shares the file through a FileProvider URI whose authority comes from resources.
     */
    private void shareAudioFile(String path) {
        File file = new File(path);
        Uri audioUri = null;
        try {
            audioUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        if(audioUri != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
            sendIntent.setType("audio/mp3");
            // The read grant lets the receiving app open the content URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent shareIntent = Intent.createChooser(sendIntent, "Share audio File");
            // NEW_TASK is required because a Service has no task of its own to start an activity
            // in.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(shareIntent);
        }
    }

    /**
     * Creates the HTTP server if needed, on the port from "server_port_value", and starts it
     * unless it is already running.
     */
    private void startStreamingServer() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Create a new simple server with the wanted port
        int servPort = 0;
        if(sharedPreferences != null) {
            // The default port is used when the setting is missing. If there are no preferences at
            // all, servPort stays 0.
            servPort = Integer.parseInt(PreferenceActivity.defaultServerPort);
            try {
                servPort = Integer.parseInt(sharedPreferences.getString("server_port_value",
                        PreferenceActivity.defaultServerPort));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Then we keep the existing port.
            }
        }

        // The server is built once and reused while it runs. Its web assets are copied into the cache
        // beforehand, and a failed copy is only logged.
        if(streamingServer == null) {
            try {
                // The "text/html" asset folder is copied under cache/www, and the server root
                // points at cache/www/text/html.
                AssetsHelper.getAssetAppFolder(this,"text/html", getCacheDir().getAbsolutePath()+"/www");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Matches the port+1 that updateStreamSettings passes to native code in HTTP mode.
            // With 8080 configured, pages are served on 8080 and audio is relayed from 8081.
            final int streamPort = servPort + 1;
            streamingServer = new StreamingServer(null, servPort, new File(getCacheDir().getAbsolutePath()+"/www/text/html"),
                    true);
            streamingServer.setStreamListener(new StreamingServer.StreamListener() {

                // Holds the socket of each request's getStream call on the thread that serves it;
                // requestDone, called on that thread when the request ends, closes that one.
                public final ThreadLocal<Socket> inputSocket = new ThreadLocal<>();

                @Override
                public InputStream getStream() {
                    try {
                        // Each request opens its own socket to the native stream. currentIPAddress
                        // is filled by updateStreamSettings, which initStream runs right after
                        // starting the server. On failure null is returned.
                        Socket socket = new Socket(currentIPAddress, streamPort);
                        inputSocket.set(socket);
                        return socket.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void requestDone() {
                    Socket socket = inputSocket.get();
                    // The entry is removed before the socket is closed, so a pooled thread that
                    // serves a later request never finds a stale socket.
                    inputSocket.remove();
                    try {
                        if(socket != null && socket.isConnected()) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public VoiceFXService getVoiceFXService() {
                    // Gives the server access to the service that runs it.
                    return VoiceFXService.this;
                }
            });
        }

        // Starting is skipped for a running server so that it does not bind the port again. A
        // start failure is reported through setMessage, and the server is dropped so that the
        // next start takes the port that the settings give then.
        if (!streamingServer.wasStarted()) {
            try {
                streamingServer.start();
            } catch (IOException ioe) {
                streamingServer = null;
                setMessage(ioe.getMessage());
            }
        }
    }

    private void stopStreamingServer() {
        // Only a started server is held here: startStreamingServer drops one that failed to start.
        if(streamingServer != null && streamingServer.wasStarted()) {
            streamingServer.stop();
            streamingServer = null;
        }
    }

    /**
     * Returns 0 unless a pipeline exists and the state is STOPPED, PAUSED or PLAYING, so callers
     * see 0 while the pipeline is INITIALIZING or in ERROR.
     */
    public int getCurrentPlaybackDuration() {
        if(isPipelineUsed() && (playbackState == PLAYBACK_STATE_STOPPED
                || playbackState == PLAYBACK_STATE_PAUSED
                || playbackState == PLAYBACK_STATE_PLAYING)){
            return nativeGetDuration();
        } else {
            return 0;
        }
    }

    /**
     * Uses the same guard as getCurrentPlaybackDuration: 0 while there is no pipeline or the state
     * is not STOPPED, PAUSED or PLAYING.
     */
    public int getCurrentPlaybackPosition() {
        if(isPipelineUsed() && (playbackState == PLAYBACK_STATE_STOPPED
                || playbackState == PLAYBACK_STATE_PAUSED
                || playbackState == PLAYBACK_STATE_PLAYING)){
            return nativeGetCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isVoiceRecordingAvailable() {
        // Uses the same cache path that updateStreamSettings gives to FILE_RECORDING, so this is
        // true once a recording has been written.
        String audioOutPath = getCacheDir().getAbsolutePath()+"/"+getString(R.string.default_recording_name)+".mp3";
        File audioFile = new File(audioOutPath);
        return audioFile.exists();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize GStreamer and warn if it fails
        try {
            // GStreamer must be initialised before the provider, callbacks and notification
            // manager are created. If it fails, a toast is shown and those fields stay null.
            GStreamer.init(this);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        voiceFXProvider = new VoiceFXProvider(this);

        callbacks = new CopyOnWriteArrayList<>();

        musicPosition = 0;
        playbackState = PLAYBACK_STATE_NONE;
        musicNotificationManager = new VoiceFXNotificationManager(this);
    }

    @Override
    public void onDestroy() {
        // The pipeline is stopped before the server. In HTTP mode streamStop has already dropped
        // the server, and the second call then finds nothing to stop.
        streamStop();
        stopStreamingServer();
        super.onDestroy();
    }

    /**
     * locallySelected picks from the effect list; otherwise the item comes from the voice record
     * list. For example, with five effects at position 4, next asks for 5, which is out of range,
     * so in a file mode the same effect restarts.
     */
    public void playVoice(int position, boolean locallySelected) {
        if(locallySelected) {
            // Live pipelines keep running; only the effect is swapped.
            if(currentPipelineMode != PIPELINE_MODE_LIVE_RECORDING
                    && currentPipelineMode != PIPELINE_MODE_LIVE_HTTP) {
                streamStop();
            }
            // An out-of-range position leaves currentVoiceFX and musicPosition as they were, so that
            // next and previous step from the last effect actually applied. Both are set before the
            // pipeline starts, as its notification shows them.
            if (position >= 0 && position < voiceFXProvider.getVoiceFX().size()) {
                currentVoiceFX = voiceFXProvider.getVoiceFX().get(position);
                musicPosition = position;
            }
        } else {
            // Records always rebuild the pipeline, whatever the current mode.
            streamStop();
            if (position >= 0 && position < voiceFXProvider.getVoiceRecords().size()) {
                currentVoiceFX = voiceFXProvider.getVoiceRecords().get(position);
                musicPosition = position;
            }
        }
        if(currentVoiceFX != null) {
            // A live pipeline that is already built only has its effect replaced through
            // nativeUpdateEffect, with a freshly written preset.
            if(locallySelected && gstreamerInitialized
                    && (currentPipelineMode == PIPELINE_MODE_LIVE_RECORDING
                         || currentPipelineMode == PIPELINE_MODE_LIVE_HTTP)) {
                // In this case we can simply update the effect received.
                String audioFileUri = null, effectId = null;
                if (currentPipelineMode == PIPELINE_MODE_FILE_PLAYBACK
                        || currentPipelineMode == PIPELINE_MODE_FILE_SAVE_EFFECT
                        || currentPipelineMode == PIPELINE_MODE_LIVE_RECORDING
                        || currentPipelineMode == PIPELINE_MODE_LIVE_HTTP
                ) {
                    effectId = currentVoiceFX.getId();
                    audioFileUri = decodeAndWritePreset(currentVoiceFX);
                }
                nativeUpdateEffect(effectId, audioFileUri);
            } else {
                // In every other case the pipeline is rebuilt in initPipelineMode, with
                // FILE_RECORDING turned into FILE_PLAYBACK so that picking an effect plays a file
                // back instead of recording again.
                int currentPipelineRestoredMode = initPipelineMode;
                // A file recording setup is played back instead.
                if (currentPipelineRestoredMode == PIPELINE_MODE_FILE_RECORDING) {
                    currentPipelineRestoredMode = PIPELINE_MODE_FILE_PLAYBACK;
                }
                currentPipelineMode = currentPipelineRestoredMode;
                initStream();
            }

            // Listeners are told about the change only when an item is set.
            synchronized (callbacks) {
                for (Callback callback : callbacks) {
                    callback.onMusicChanged(currentVoiceFX);
                }
            }
        }
    }

    /**
     * Adding a callback that is already registered has no effect.
     */
    public void registerCallback(@NonNull Callback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * currentSaveMode is set before initStream because updateStreamSettings picks the output path
     * from it, and setMessage reads it later when the file is reported.
     */
    public void saveVoice(VoiceFX voiceFX, int saveMode) {
        // Stop the previous stream and set the current voice FX.
        streamStop();
        currentVoiceFX = voiceFX;
        // Play back the current audio file with the selected voice effect
        // and save the result using the save mode wanted.
        currentPipelineMode = VoiceFXService.PIPELINE_MODE_FILE_SAVE_EFFECT;
        currentSaveMode = saveMode;
        initStream();
    }

    @Override
    public void setMessage(final String message) {
        PreferenceManager.getDefaultSharedPreferences(this);
        String split[] = message.split("//");
        if ((split[0]).equals("STATE")){
            if(split[1] != null) {
                String state = getStringResourceByName(this, "streaming_state_"+split[1].toLowerCase());
                if(state != null) {
                    switch (currentPipelineMode) {
                        case VoiceFXService.PIPELINE_MODE_FILE_RECORDING:
                        case VoiceFXService.PIPELINE_MODE_LIVE_RECORDING:
                            getString(R.string.recording_state_message, state);
                            break;
                        default:
                            getString(R.string.streaming_state_message, state);
                            break;
                    }
                }
                // READY means the pipeline is built but not yet playing, which maps to
                // INITIALIZING.
                if(split[1].equals("READY")) {
                    setPlaybackState(PLAYBACK_STATE_INITIALIZING);
                } else if (split[1].equals("PLAYING")) {
                    setPlaybackState(PLAYBACK_STATE_PLAYING);
                } else if (split[1].equals("PAUSED")) {
                    setPlaybackState(PLAYBACK_STATE_PAUSED);
                } else if (!split[1].equals("RESET")) {
                    if (split[1].equals("STOPPED")) {
                        setPlaybackState(PLAYBACK_STATE_STOPPED);
                        currentVoiceFX = null;
                    }
                }
            }
        } else if ((split[0]).equals("RECORD_STATE")) {
            // The saved path is the third field. The toast and the save action are posted to the
            // main looper, since Toast needs a Looper thread whatever thread setMessage runs on.
            if(split[1].equals("NOTIFY") && split[2] != null) {
                final String recordingPath = split[2];
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VoiceFXService.this,
                                R.string.recording_saved_notification_title,
                                Toast.LENGTH_SHORT).show();
                        // After a plain recording, where saveVoice was never called, the default
                        // save mode of 0 means the new file is scanned as a media file.
                        switch(currentSaveMode) {
                            case VoiceFXService.SAVE_MODE_FILE:
                                // Simply scan the new file to the media gallery.
                                scanNewMediaFile(recordingPath);
                                break;
                            case VoiceFXService.SAVE_MODE_RINGTONE:
                                setFileAsRingtone(recordingPath, RingtoneManager.TYPE_RINGTONE);
                                break;
                            case VoiceFXService.SAVE_MODE_NOTIFICATION:
                                setFileAsRingtone(recordingPath, RingtoneManager.TYPE_NOTIFICATION);
                                break;
                            case VoiceFXService.SAVE_MODE_SHARE:
                                shareAudioFile(recordingPath);
                                break;
                        }
                    }
                });
            }
        } else if ((split[0]).equals("ERROR")) {
            // An error clears the current effect, so the next play must select an item again.
            setPlaybackState(PLAYBACK_STATE_ERROR);
            String errorMsg = split[1];
            getStringResourceByName(this, errorMsg);
            currentVoiceFX = null;
        } else if ((split[0]).equals("CLIENT_ADDED") || (split[0]).equals("CLIENT_REMOVED")) {
            // Client changes do not affect the playback state.
        } else {
            setPlaybackState(PLAYBACK_STATE_NONE);
            currentVoiceFX = null;
        }
    }

    /**
     * Also relabels the artist of every effect. A path such as /x/voice.mp3 gives "voice.mp3";
     * null restores the app name.
     */
    public void setSelectedAudioFile(String selectedAudioFile) {
        this.selectedAudioFile = selectedAudioFile;
        if(selectedAudioFile == null) {
            for(VoiceFX voiceFX:getVoiceFXList()) {
                voiceFX.setArtist(getString(R.string.app_name));
            }
        } else {
            for(VoiceFX voiceFX:getVoiceFXList()) {
                voiceFX.setArtist(new File(selectedAudioFile).getName());
            }
        }
    }

    /**
     * Uses initPipelineMode as it is, whereas playVoice turns FILE_RECORDING into FILE_PLAYBACK.
     */
    public void startRecording() {
        streamStop();

        currentPipelineMode = initPipelineMode;
        initStream();
    }

    /**
     * Before any pipeline exists, only FILE_RECORDING builds one here; other modes do nothing
     * until playVoice, saveVoice or startRecording runs. Once built, the listed modes play
     * directly and the rest play only if a pipeline exists.
     */
    public void streamPlay() {
        if(!gstreamerInitialized && currentPipelineMode == PIPELINE_MODE_FILE_RECORDING) {
            // The pipeline is not built yet: build it first.
            initStream();
        } else if(gstreamerInitialized) {
            switch(currentPipelineMode) {
                case PIPELINE_MODE_FILE_RECORDING:
                case PIPELINE_MODE_FILE_PLAYBACK:
                case PIPELINE_MODE_FILE_SAVE_EFFECT:
                case PIPELINE_MODE_LIVE_RECORDING:
                case PIPELINE_MODE_LIVE_HTTP:
                    nativePlay();
                    break;
                default:
                    if(isPipelineUsed()) {
                        nativePlay();
                    }
            }
        }
    }

    /**
     * Ignored until a pipeline has been initialised.
     */
    public void streamPause() {
        if(gstreamerInitialized) {
            nativePause();
        }
    }

    /**
     * The server is stopped only in HTTP mode, while nativeFinalize is always called. Clearing the
     * flag means that streamPlay rebuilds the pipeline afterwards only in FILE_RECORDING mode.
     */
    public void streamStop() {
        if(currentPipelineMode == VoiceFXService.PIPELINE_MODE_LIVE_HTTP) {
            stopStreamingServer();
        }
        nativeFinalize();
        gstreamerInitialized = false;
    }

    public void unregisterCallback(@NonNull Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Reads the preferences, works out the input, output and effect data for currentPipelineMode,
     * and passes all of it to native code in one nativeUpdateData call.
     */
    public void updateStreamSettings()
            throws TechnicalError {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(sharedPreferences != null) {
            // Audio source
            int audioSourceValue = Integer.parseInt(sharedPreferences.getString("audio_source_value",
                    PreferenceActivity.defaultAudioSource));
            // Keep internal audio record.
            boolean keepInternalAudio = sharedPreferences.getBoolean("keep_internal_audio_value",false);
            // Audio bitrate.
            int audioBitrate = 0;
            // Sources 1, 8 and 9 read the bitrate preference of the settings; any other source
            // passes a bitrate of 0.
            if(audioSourceValue == 1){
                audioBitrate = sharedPreferences.getInt("bitrate_audio_value",
                        PreferenceActivity.defaultBitrateRecordingAudio);
            } else if(audioSourceValue == 8){
                audioBitrate = sharedPreferences.getInt("bitrate_audio_value",
                        PreferenceActivity.defaultBitrateInternalAudio);
            } else if(audioSourceValue == 9){
                audioBitrate = sharedPreferences.getInt("bitrate_audio_value",
                        PreferenceActivity.defaultBitrateMixedAudio);
            }

            // Compute port number.
            int port = Integer.parseInt(PreferenceActivity.defaultServerPort);
            // A non-numeric port setting keeps the default port.
            try {
                port = Integer.parseInt(sharedPreferences.getString("server_port_value",
                        PreferenceActivity.defaultServerPort));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Then we keep the existing port.
            }

            // Compute current IP address and port to stream to.
            if(currentPipelineMode == PIPELINE_MODE_LIVE_HTTP) {
                currentIPAddress = NetworkHelper.getStreamingIpAddress(this);
                currentStreamUrl = "http://" + currentIPAddress + ":" + port;
                // The raw audio stream uses the next port.
                port = port + 1;
            }

            // Compute current authentication parameters.
            boolean authenticate = sharedPreferences.getBoolean("authenticate_value",false);
            // The user name defaults to "audio" and the password to an empty string.
            String user = sharedPreferences.getString("auth_user_value", "audio"),
                    pass = sharedPreferences.getString("auth_pass_value", "");

            // Live modes leave both paths null. Live modes and FILE_RECORDING also clear the
            // selected file, which resets every effect's artist label.
            String audioInPath = null, audioOutPath = null;
            if(currentPipelineMode == PIPELINE_MODE_LIVE_HTTP) {
                // The native code will handle everything in this case.
                setSelectedAudioFile(null);
            } else if(currentPipelineMode == PIPELINE_MODE_LIVE_RECORDING) {
                // The native code will handle everything in this case.
                setSelectedAudioFile(null);
            } else if(currentPipelineMode == PIPELINE_MODE_FILE_PLAYBACK) {
                if(currentVoiceFX == null) {
                    audioInPath = null;
                } else {
                    if (selectedAudioFile != null) {
                        audioInPath = "file://" + selectedAudioFile;
                    } else {
                        audioInPath = "file://" + voiceFXProvider.getDefaultPlaybackPath();
                    }
                }
            } else if(currentPipelineMode == PIPELINE_MODE_FILE_RECORDING) {
                setSelectedAudioFile(null);
                // This is the cache file that isVoiceRecordingAvailable checks.
                audioOutPath = getCacheDir().getAbsolutePath()+"/"+getString(R.string.default_recording_name)+".mp3";
            } else if(currentPipelineMode == PIPELINE_MODE_FILE_SAVE_EFFECT) {
                if(currentVoiceFX == null) {
                    audioInPath = null;
                    audioOutPath = null;
                } else {
                    if (selectedAudioFile != null) {
                        audioInPath = "file://" + selectedAudioFile;
                    } else {
                        audioInPath = "file://" + voiceFXProvider.getDefaultPlaybackPath();
                    }
                    if(currentSaveMode == SAVE_MODE_FILE) {
                        // Save a dated MP3 file into the app's external media directory.
                        String recordingDirectoryPath;
                        // From Lollipop on, the first external media directory is used; before
                        // that, the app's external files directory. mkdirs makes sure the
                        // directory exists before native code writes to it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            File[] directories = getExternalMediaDirs();
                            recordingDirectoryPath = directories[0].getAbsolutePath();
                        } else {
                            File directory = getExternalFilesDir(null);
                            recordingDirectoryPath = directory.getAbsolutePath();
                        }
                        File recordingDirectory = new File(recordingDirectoryPath);
                        recordingDirectory.mkdirs();
                        Date today = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String date = formatter.format(today);
                        // For an effect with id "robot" the name is
                        // VoiceFX_robot_<yyyyMMdd_HHmmss>.mp3, with the time to the second.
                        audioOutPath = recordingDirectoryPath + "/VoiceFX_"
                                +currentVoiceFX.getId()+"_"
                                + date +".mp3";
                    } else {
                        // Apply different temporary files depending on the recording mode.
                        if (currentSaveMode == SAVE_MODE_RINGTONE) {
                            // The ringtone, notification and share modes each write a fixed-name
                            // cache file, which the next save in the same mode overwrites.
                            audioOutPath = getCacheDir().getAbsolutePath() +
                                    "/" + getString(R.string.default_ringtone_name) + ".mp3";
                        } else if (currentSaveMode == SAVE_MODE_NOTIFICATION) {
                            audioOutPath = getCacheDir().getAbsolutePath() +
                                    "/" + getString(R.string.default_notification_name) + ".mp3";
                        } else if (currentSaveMode == SAVE_MODE_SHARE) {
                            audioOutPath = getCacheDir().getAbsolutePath() +
                                    "/" + getString(R.string.app_name) + ".mp3";
                        }
                    }
                }
            }

            String effectId = null, presetPath = null;
            // Only modes that apply an effect receive an effect id and preset; the recording mode
            // passes null for both.
            if(currentPipelineMode == PIPELINE_MODE_FILE_PLAYBACK
                    || currentPipelineMode == PIPELINE_MODE_FILE_SAVE_EFFECT
                    || currentPipelineMode == PIPELINE_MODE_LIVE_RECORDING
                    || currentPipelineMode == PIPELINE_MODE_LIVE_HTTP
            ) {
                if(currentVoiceFX != null) {
                    effectId = currentVoiceFX.getId();
                    presetPath = decodeAndWritePreset(currentVoiceFX);
                }
            }
            // audioInPath fills the selectedAudioFile parameter of the native call.
            nativeUpdateData(audioSourceValue,
                    audioBitrate, keepInternalAudio, currentPipelineMode,
                    currentIPAddress, port,
                    authenticate, user, pass,
                    audioInPath, audioOutPath,
                    effectId, presetPath);
        }
    }

    private void scanNewMediaFile(String newFilePath) {
        // A null MIME type list lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(this,
                new String[]{newFilePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    public String getCurrentIPAddress() {
        return currentIPAddress;
    }

    public int getCurrentPipelineMode() {
        return currentPipelineMode;
    }

    public int getCurrentSaveMode() {
        return currentSaveMode;
    }

    public String getCurrentStreamUrl() {
        return currentStreamUrl;
    }

    public VoiceFX getCurrentVoiceFX() {
        return currentVoiceFX;
    }

    public int getInitPipelineMode() {
        return initPipelineMode;
    }

    public int getMusicPosition() {
        return musicPosition;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public String getSelectedAudioFile() {
        return selectedAudioFile;
    }

    public ArrayList<VoiceFX> getVoiceFXList() {
        return voiceFXProvider.getVoiceFX();
    }

    public ArrayList<VoiceFX> getVoiceRecordList() {
        return voiceFXProvider.getVoiceRecords();
    }

    /**
     * Asks native code whether a pipeline currently exists.
     */
    public boolean isPipelineUsed() {
        return nativeIsPipelineUsed();
    }

    /**
     * True only for the two recording modes while PLAYING. HTTP, TCP and RTSP live streaming do
     * not count as recording.
     */
    public boolean isRecording() {
        return (currentPipelineMode == PIPELINE_MODE_FILE_RECORDING
                || currentPipelineMode == PIPELINE_MODE_LIVE_RECORDING)
                && (playbackState == PLAYBACK_STATE_PLAYING);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent); //return true if you need onRebind
    }

    public void playbackPause() {
        // A thin wrapper, ignored like streamPause until a pipeline exists.
        streamPause();
    }

    public void playbackResume() {
        // Follows streamPlay, so after a stop it rebuilds the pipeline only in FILE_RECORDING
        // mode.
        streamPlay();
    }

    public void playbackStop() {
        streamStop();
    }

    public void playVoice(String path) {
        // The provider is given the file's parent directory before getVoiceRecord looks the path
        // up. The pipeline is then rebuilt as FILE_PLAYBACK with this path as its input.
        streamStop();

        File file = new File(path);
        voiceFXProvider.getVoiceRecordFromPath(getApplicationContext(), file.getParent());
        currentVoiceFX = voiceFXProvider.getVoiceRecord(path);

        setSelectedAudioFile(path);

        currentPipelineMode = PIPELINE_MODE_FILE_PLAYBACK;
        initStream();

        // Listeners are notified even when no record matched, with null, and this happens before
        // musicPosition is updated.
        synchronized (callbacks) {
            for (Callback callback : callbacks) {
                callback.onMusicChanged(currentVoiceFX);
            }
        }
        if(currentVoiceFX != null) {
            // The index is taken from the voice record list, so that next and previous step
            // through the records.
            musicPosition = voiceFXProvider.getVoiceRecords().indexOf(currentVoiceFX);
        }
    }

    public void seekTo(int milliseconds) {
        // Not guarded by gstreamerInitialized, unlike streamPause.
        nativeSetPosition(milliseconds);

    }

    public void setInitPipelineMode(int initPipelineMode) {
        // Takes effect at the next startRecording call or the next pipeline rebuild in playVoice.
        this.initPipelineMode = initPipelineMode;
    }

    public void skipMusicToNext(boolean locallySelected) {
        // Uses the list last chosen by locallySelected. An index past the end leaves the current
        // item in place.
        playVoice(musicPosition + 1, locallySelected);
    }

    public void skipMusicToPrevious(boolean locallySelected) {
        playVoice(musicPosition - 1, locallySelected);
    }

    public void stopRecording() {
        streamStop();
    }

    /**
     * Returned from onBind, so bound clients can call the service's public methods directly.
     */
    public class MusicServiceBinder extends Binder {
        public VoiceFXService getService() {
            return VoiceFXService.this;
        } //Return this instance so clients can call public methods
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public abstract static class Callback {
        public void onMusicChanged(@Nullable VoiceFX voiceFX) {
        }

        /**
         * Receives one of the PLAYBACK_STATE_* values.
         */
        public void onPlaybackStateChanged(@NonNull int state) {
        }

        public void onSearchMusicReady(boolean success) {
        }

    }
}
