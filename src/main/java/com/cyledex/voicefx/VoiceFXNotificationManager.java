/*
 * Keeps one playback notification for VoiceFXService in step with the service's state, and turns
 * taps on its buttons back into service calls. The constructor prepares the channel and five
 * broadcast PendingIntents. startNotification builds the first notification, registers a service
 * callback and this receiver, and puts the service in the foreground. Service callbacks rebuild
 * the notification through createNotification and repost it under one fixed id, or tear it down
 * through stopNotification on the stopped or none states. Button taps arrive as broadcasts in
 * onReceive, which forwards them to the service, and the resulting state changes flow back through
 * the callback.
 */
package com.cyledex.voicefx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;

/**
 * The same instance is the broadcast receiver that startNotification registers and
 * stopNotification unregisters.
 */
public class VoiceFXNotificationManager extends BroadcastReceiver {

    private static final String TAG = "MusicNotificationMgr";

    /**
     * Each action string appears in three places: its PendingIntent, the IntentFilter in
     * startNotification and the switch in onReceive. A new action needs all three.
     */
    public static final String ACTION_PLAYBACK_PAUSE = "com.cyledex.voicefx.playback.pause";
    public static final String ACTION_PLAYBACK_PLAY = "com.cyledex.voicefx.playback.play";
    public static final String ACTION_PLAYBACK_NEXT = "com.cyledex.voicefx.playback.next";
    public static final String ACTION_PLAYBACK_PREV = "com.cyledex.voicefx.playback.prev";
    public static final String ACTION_PLAYBACK_STOP = "com.cyledex.voicefx.playback.stop";

    /**
     * All PendingIntents share this request code. The broadcast ones stay distinct only because
     * their actions differ, since the request code plus the intent's identity decides which
     * PendingIntent is reused or cancelled.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * startForeground, notify and cancel all use this id, so each update replaces the single
     * posted notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 412;

    private final VoiceFXService voiceFXService;
    private NotificationManager mNotificationManager;

    private PendingIntent mPauseIntent, mPlayIntent, mPreviousIntent, mNextIntent, mStopIntent;

    /**
     * Holds a color resource id, not a color value; createNotification resolves it through
     * getResources().getColor.
     */
    private int mNotificationColor;

    /**
     * True from a successful startNotification until the next stopNotification. It prevents
     * registering twice and tells setNotificationPlaybackState whether to fill in timing.
     */
    private boolean mStarted = false;

    private String channelId = "default_voicefx_channel_id";
    private String channelDescription = "Default VoiceFX Channel";

    public VoiceFXNotificationManager(VoiceFXService voiceFXService) {
        this.voiceFXService = voiceFXService;

        if (voiceFXService != null) {
            voiceFXService.unregisterCallback(musicServiceCallback);
        }

        if (mStarted) {
            voiceFXService.registerCallback(musicServiceCallback);
        }

        mNotificationColor = R.color.myPrimaryColor;

        mNotificationManager = (NotificationManager) voiceFXService
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Channels exist only on API 26 and up. An existing channel with this id is reused
            // rather than recreated, and IMPORTANCE_LOW posts without sound.
            if (mNotificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelDescription,
                        NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // setPackage limits each broadcast to this app, and FLAG_IMMUTABLE (API 23+) stops the
        // intent from being filled in by others. FLAG_CANCEL_CURRENT drops any earlier
        // PendingIntent with the same action and request code before creating a new one.
        final String pkg = voiceFXService.getPackageName();
        mPauseIntent = PendingIntent.getBroadcast(voiceFXService, REQUEST_CODE,
                new Intent(ACTION_PLAYBACK_PAUSE).setPackage(pkg),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);

        mPlayIntent = PendingIntent.getBroadcast(voiceFXService, REQUEST_CODE,
                new Intent(ACTION_PLAYBACK_PLAY).setPackage(pkg),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);

        mPreviousIntent = PendingIntent.getBroadcast(voiceFXService, REQUEST_CODE,
                new Intent(ACTION_PLAYBACK_PREV).setPackage(pkg),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);

        mNextIntent = PendingIntent.getBroadcast(voiceFXService, REQUEST_CODE,
                new Intent(ACTION_PLAYBACK_NEXT).setPackage(pkg),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);

        mStopIntent = PendingIntent.getBroadcast(voiceFXService, REQUEST_CODE,
                new Intent(ACTION_PLAYBACK_STOP).setPackage(pkg),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancel all notifications.
        mNotificationManager.cancelAll();
    }

    /**
     * Chooses the single middle button: stop while playing in file recording mode, pause while
     * playing in any other mode, and play in every non-playing state, including paused, stopped
     * and none.
     */
    private void addPlayPauseStopAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;

        if (voiceFXService.getPlaybackState() == VoiceFXService.PLAYBACK_STATE_PLAYING) {
            if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING) {
                label = voiceFXService.getString(R.string.label_stop);
                icon = R.drawable.ic_stop_white_24dp;
                intent = mStopIntent;
            }else {
                label = voiceFXService.getString(R.string.label_pause);
                icon = R.drawable.ic_pause_white_24dp;
                intent = mPauseIntent;
            }

        } else {
            label = voiceFXService.getString(R.string.label_play);
            icon = R.drawable.ic_play_arrow_white_24dp;
            intent = mPlayIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    /**
     * Tapping the notification body opens VoiceFXActivity. FLAG_ACTIVITY_SINGLE_TOP reuses the
     * activity if it is already on top instead of stacking a second copy.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(voiceFXService, VoiceFXActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(voiceFXService, REQUEST_CODE, openUI,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Each change rebuilds the whole notification rather than patching the posted one.
     */
    private final VoiceFXService.Callback musicServiceCallback = new VoiceFXService.Callback() {
        @Override
        public void onMusicChanged(VoiceFX voiceFX) {
            // Outside file recording, createNotification returns null when there is no current
            // VoiceFX, and the posted notification is then left unchanged.
            Notification notification = createNotification();
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // The none and stopped states remove the notification, any other state refreshes it
            if (state != VoiceFXService.PLAYBACK_STATE_STOPPED && state != VoiceFXService.PLAYBACK_STATE_NONE) {
                Notification notification = createNotification();
                if (notification != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            } else {
                stopNotification();
            }
        }

    };

    /**
     * Actions are added in button order: previous, then play/pause/stop, then next. Previous and
     * next are left out in file recording mode.
     */
    private Notification createNotification() {
        // On API 26 and up, the builder's channelId must name an existing channel; the constructor
        // creates it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(voiceFXService, channelId);

        if (voiceFXService.getCurrentPipelineMode() != VoiceFXService.PIPELINE_MODE_FILE_RECORDING) {
            // Previous appears only after the first item, since position 0 has nothing before it.
            if (voiceFXService.getMusicPosition() > 0) {
                builder.addAction(R.drawable.ic_skip_previous_white_24dp,
                        voiceFXService.getString(R.string.label_previous), mPreviousIntent);
            }
        }

        addPlayPauseStopAction(builder);

        if (voiceFXService.getCurrentPipelineMode() != VoiceFXService.PIPELINE_MODE_FILE_RECORDING) {
            if (voiceFXService.getCurrentVoiceFX() != null) {
                if (voiceFXService.getCurrentVoiceFX().isVoiceEffect()) {
                    // Example: with a list of 5 items at position 4, the check 4 < 5 - 1 fails and
                    // next is left out; at position 3 it is added. The list checked depends on
                    // whether the current item is a voice effect.
                    if (voiceFXService.getMusicPosition() < voiceFXService.getVoiceFXList().size() - 1) {
                        builder.addAction(R.drawable.ic_skip_next_white_24dp,
                                voiceFXService.getString(R.string.label_next), mNextIntent);
                    }
                } else {
                    if (voiceFXService.getMusicPosition() < voiceFXService.getVoiceRecordList().size() - 1) {
                        builder.addAction(R.drawable.ic_skip_next_white_24dp,
                                voiceFXService.getString(R.string.label_next), mNextIntent);
                    }
                }
            }
        }

        Bitmap art;

        String contentTitle;
        String contentText;
        // File recording shows the launcher icon and a fixed title with no content text. The other
        // modes need a current VoiceFX to supply the title, the artist and the art.
        if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING) {
            art = BitmapFactory.decodeResource(voiceFXService.getResources(),
                    R.drawable.ic_launcher);
            contentTitle = voiceFXService.getString(R.string.recording_notification_title);

            builder.setColor(voiceFXService.getResources().getColor(mNotificationColor))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setUsesChronometer(true)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(contentTitle)
                    .setLargeIcon(art);
        } else {
            VoiceFX voiceFX = voiceFXService.getCurrentVoiceFX();
            if (voiceFX == null) {
                return null;
            }

            // Art is taken in this order: the file path from getIconUrl decoded from storage, then
            // a non-zero drawable resource id, then the launcher icon.
            if (voiceFX.getIconUrl() != null) {
                art = BitmapFactory.decodeFile(voiceFX.getIconUrl());
            } else if (voiceFX.getIconId() != 0) {
                art = BitmapFactory.decodeResource(voiceFXService.getResources(), voiceFX.getIconId());
            } else {
                art = BitmapFactory.decodeResource(voiceFXService.getResources(), R.drawable.ic_launcher);
            }

            contentTitle = voiceFX.getTitle();
            contentText = voiceFX.getArtist();

            builder.setColor(voiceFXService.getResources().getColor(mNotificationColor))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setUsesChronometer(true)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                            .setLargeIcon(art);
        }

        // Runs after the setUsesChronometer(true) calls above, so its timing values take effect.
        setNotificationPlaybackState(builder);

        // PRIORITY_MAX orders the notification on devices before API 26; from API 26 the channel's
        // IMPORTANCE_LOW applies instead.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        return builder.build();
    }

    /**
     * Updates the notification's time display and ongoing flag from the service's current
     * playback state.
     */
    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        // startNotification builds its first notification while mStarted is still false, so that
        // build takes this branch. It keeps the builder's earlier chronometer setting and calls
        // stopForeground(true) before startForeground runs.
        if (!mStarted) {
            voiceFXService.stopForeground(true);
            return;
        }

        // Example: playing at position 30000 ms sets when to 30 s before now, so the chronometer
        // starts at 0:30 and counts up. A negative position takes the else branch, which hides the
        // time.
        if (voiceFXService.getPlaybackState() == VoiceFXService.PLAYBACK_STATE_PLAYING
                && voiceFXService.getCurrentPlaybackPosition() >= 0) {
            builder
                    .setWhen(System.currentTimeMillis() - voiceFXService.getCurrentPlaybackPosition())
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {
            builder
                    .setWhen(0)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }

        // Make sure that the notification can be dismissed by the user when we are not playing:
        builder.setOngoing(voiceFXService.getPlaybackState() == VoiceFXService.PLAYBACK_STATE_PLAYING);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // isVoiceFx tells the service which list to step through for next and previous; it stays
        // false when there is no current item.
        final String action = intent.getAction();
        boolean isVoiceFx = false;
        if(voiceFXService.getCurrentVoiceFX() != null) {
            isVoiceFx = voiceFXService.getCurrentVoiceFX().isVoiceEffect();
        }

        // Only the actions in the filter from startNotification are delivered here, so the default
        // branch just logs anything else.
        switch (action) {
            case ACTION_PLAYBACK_PAUSE:
                voiceFXService.playbackPause();
                break;
            case ACTION_PLAYBACK_PLAY:
                voiceFXService.playbackResume();
                break;
            case ACTION_PLAYBACK_NEXT:
                voiceFXService.skipMusicToNext(isVoiceFx);
                break;
            case ACTION_PLAYBACK_PREV:
                voiceFXService.skipMusicToPrevious(isVoiceFx);
                break;
            case ACTION_PLAYBACK_STOP:
                voiceFXService.playbackStop();
                break;
            default:
                Log.w(TAG, "Unknown intent ignored. Action=" + action);
        }
    }

    /**
     * Posts the notification in the foreground and registers the callback and the receiver
     * that keep it updated.
     */
    public void startNotification() {
        // Does nothing if the notification is already started, or if createNotification returns
        // null; in either case no callback or receiver is registered.
        if (!mStarted) {
            final Notification notification = createNotification();
            if (notification != null) {
                voiceFXService.registerCallback(musicServiceCallback);

                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_PLAYBACK_NEXT);
                filter.addAction(ACTION_PLAYBACK_PAUSE);
                filter.addAction(ACTION_PLAYBACK_PLAY);
                filter.addAction(ACTION_PLAYBACK_STOP);
                filter.addAction(ACTION_PLAYBACK_PREV);
                // On API 33 and up, a runtime receiver must declare whether it is exported.
                // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions, matching the
                // setPackage on the PendingIntents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    voiceFXService.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    voiceFXService.registerReceiver(this, filter);
                }

                voiceFXService.startForeground(NOTIFICATION_ID, notification);
                // mStarted turns true only here, after the callback and receiver are registered;
                // stopNotification relies on it to undo them.
                mStarted = true;

            }
        }
    }

    /**
     * Removes the notification and unregisters the callback and the receiver. Does nothing if
     * the notification was not started.
     */
    public void stopNotification() {
        if (mStarted) {
            mStarted = false;
            // The callback is removed before cancel, so a later state change cannot repost the
            // notification once it is gone.
            voiceFXService.unregisterCallback(musicServiceCallback);
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                voiceFXService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            // stopForeground(true) drops foreground status and also removes the foreground
            // notification.
            voiceFXService.stopForeground(true);
        }
    }

}
