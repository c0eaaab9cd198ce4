/*
 * Shows playback controls for the current VoiceFX item and keeps them in step with VoiceFXService.
 * The fragment binds to the service in onResume and unbinds in onPause. On connection it registers
 * a callback and pulls the current item and playback state; after that, track and state changes
 * arrive through the callback. A handler task refreshes the elapsed time label, the total time
 * label and the seek bar every 100 ms while the fragment is visible. The task is suspended while
 * the user drags the bar, and releasing the bar seeks the service. The play/pause and stop buttons
 * forward to the service according to its current state.
 */
package com.cyledex.voicefx;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.ProgressHelper;

public class PlaybackControlsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PlaybackControls";
    private ImageView albumArt;
    private TextView title, subtitle, extraInfo, streamMessage;
    private ImageButton playPause;
    private ImageButton stop;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private VoiceFXService voiceFXService;
    /**
     * Runs the repeating progress refresh; tasks posted here run on the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Null track notifications are dropped here before they reach the view-updating code.
     */
    private VoiceFXService.Callback musicServiceCallback = new VoiceFXService.Callback() {
        @Override
        public void onMusicChanged(VoiceFX voiceFX) {
            if (voiceFX == null) {
                return;
            }
            PlaybackControlsFragment.this.onMusicChanged(voiceFX);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            PlaybackControlsFragment.this.onPlaybackStateChanged(state);
        }
    };
    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds for the binder VoiceFXService returns. The callback is
            // registered before onConnected pulls the current state, so changes that come later
            // are still reported.
            VoiceFXService.MusicServiceBinder binder = (VoiceFXService.MusicServiceBinder) service;
            voiceFXService = binder.getService();
            voiceFXService.registerCallback(musicServiceCallback);
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the button listener and the seek release handler return
            // early until the next connection.
            voiceFXService = null;
        }
    };

    /**
     * Reschedules itself only while isVisible() is true. Once the fragment is hidden the chain
     * stops, and only a new updateProgressBar call starts it again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (isVisible()) {
                int totalDuration = voiceFXService.getCurrentPlaybackDuration();
                int currentDuration = voiceFXService.getCurrentPlaybackPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + ProgressHelper.milliSecondsToTimer((long) totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + ProgressHelper.milliSecondsToTimer((long) currentDuration));

                // Updating progress bar
                int progress = ProgressHelper.getProgressPercentage((long) currentDuration, (long) totalDuration);
                // The bar's max is set to 100 in onMusicChanged, so the value from
                // getProgressPercentage is read as a share of the item's length.
                songProgressBar.setProgress(progress);

                // Run again after 100 milliseconds
                handler.postDelayed(this, 100);
            }
        }
    };

    private View.OnClickListener mButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (voiceFXService == null) {
                return;
            }
            int state = voiceFXService.getPlaybackState();

            switch (v.getId()) {
                case R.id.play_pause_button: {
                    // States outside these two groups, such as an error, match neither branch, and
                    // the click does nothing.
                    if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_NONE) {
                        playMedia();
                    } else if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING) {
                        pauseMedia();
                    }
                    break;
                }
                case R.id.stop_button:
                    stopMedia();
                    break;
            }
        }
    };

    private void onMusicChanged(VoiceFX voiceFX) {
        // Guards against callbacks that arrive after the fragment has been detached, when there is
        // no activity to show the views in.
        if (getActivity() == null) {
            Log.w(TAG, "onMusicChanged called when getActivity null," +
                    "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        if (voiceFX == null) {
            return;
        }

        title.setText(voiceFX.getTitle());
        subtitle.setText(voiceFX.getArtist());

        // An icon URL takes priority over a resource id; an id of 0 means none, which falls back
        // to the launcher icon.
        if (voiceFX.getIconUrl() != null)
            albumArt.setImageURI(Uri.parse(voiceFX.getIconUrl()));
        else if (voiceFX.getIconId() != 0)
            albumArt.setImageResource(voiceFX.getIconId());
        else
            albumArt.setImageResource(R.drawable.ic_launcher);

        // Resetting to 0 with max 100 before restarting the refresh keeps the bar from showing the
        // previous item's position.
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);
        updateProgressBar();
    }

    private void onPlaybackStateChanged(final int state) {

        if (getActivity() == null) {
            Log.w(TAG, "onPlaybackStateChanged called when getActivity null,"
                    + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        // The icon change is posted to the UI thread, so this callback may be delivered on any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean enablePlay = false;

                // Net effect: only STOPPED and PAUSED show the play icon. Every other state, ERROR
                // included, shows pause, and ERROR is also logged.
                if (state != PlaybackStateCompat.STATE_STOPPED)
                {
                    if (state != PlaybackStateCompat.STATE_PAUSED)
                    {
                        if (state == PlaybackStateCompat.STATE_ERROR)
                        {
                            Log.e( TAG, "error playbackstate" );
                        }

                        enablePlay = false;
                    }
                    else
                    {
                        enablePlay = true;
                    }
                }
                else
                {
                    enablePlay = true;
                }

                if ( enablePlay )
                {
                    playPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_36dp));
                }
                else
                {
                    playPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_36dp));
                }
            }
        });
    }

    private void pauseMedia() {
        if (voiceFXService != null) {
            voiceFXService.playbackPause();
        }
    }

    private void playMedia() {
        if (voiceFXService != null) {
            voiceFXService.playbackResume();
        }
    }

    private void stopMedia() {
        if (voiceFXService != null) {
            voiceFXService.playbackStop();
        }
    }

    /**
     * Called when we are connected to the VoiceFXService.
     */
    public void onConnected() {

        // Pushes the service's current item and state into the views so they are correct right
        // after binding, before any callback arrives.
        if (voiceFXService != null) {
            onMusicChanged(voiceFXService.getCurrentVoiceFX());
            onPlaybackStateChanged(voiceFXService.getPlaybackState());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playback_controls, container, false);

        playPause = (ImageButton) rootView.findViewById(R.id.play_pause_button);
        playPause.setEnabled(true);
        playPause.setOnClickListener(mButtonListener);

        stop = (ImageButton) rootView.findViewById(R.id.stop_button);
        stop.setEnabled(true);
        stop.setOnClickListener(mButtonListener);

        title = (TextView) rootView.findViewById(R.id.title);
        subtitle = (TextView) rootView.findViewById(R.id.artist);
        extraInfo = (TextView) rootView.findViewById(R.id.extra_info);

        albumArt = (ImageView) rootView.findViewById(R.id.album_art);

        songProgressBar = (SeekBar) rootView.findViewById(R.id.songProgressBar);
        songProgressBar.setOnSeekBarChangeListener(this);

        songCurrentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

        streamMessage = (TextView) rootView.findViewById(R.id.stream_message);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture clicks and ignore them, to prevent them from "falling through"
                // to the views below.
            }
        });

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Acts only when the fragment becomes visible with its views created and the service
        // bound; otherwise the current display is left as it is.
        if (!hidden && streamMessage != null && voiceFXService != null) {
            // The live HTTP and live recording modes replace the seek bar with a message; the HTTP
            // message includes the current stream URL.
            if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_HTTP ||
                voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_RECORDING) {
                songProgressBar.setVisibility(View.GONE);
                streamMessage.setVisibility(View.VISIBLE);

                if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_RECORDING)
                    streamMessage.setText(R.string.live_recording_stream_message);
                else if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_HTTP)
                    streamMessage.setText(getString(R.string.live_http_stream_message, voiceFXService.getCurrentStreamUrl()));
            }
            else {
                songProgressBar.setVisibility(View.VISIBLE);
                streamMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters before unbinding so no callback reaches this fragment while it is paused.
        if (voiceFXService != null) {
            voiceFXService.unregisterCallback(musicServiceCallback);
        }

        // Paired with the bind in onResume. An explicit unbind does not call
        // onServiceDisconnected, so voiceFXService keeps its reference until the next connection
        // replaces it.
        getActivity().unbindService(musicServiceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().bindService(new Intent(getActivity(), VoiceFXService.class), musicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (voiceFXService != null) {
            voiceFXService.unregisterCallback(musicServiceCallback);
        }
    }

    /**
     * Left empty because seeking happens only when the drag ends, not at each intermediate
     * position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Remove message Handler from updating progress bar
        handler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again in case a run was posted during the drag, so the restart below leaves a
        // single pending run.
        handler.removeCallbacks(mUpdateTimeTask);
        if (voiceFXService == null) {
            return;
        }
        int totalDuration = voiceFXService.getCurrentPlaybackDuration();
        // Converts the released bar position into a playback position through ProgressHelper,
        // measured against the current total duration.
        int currentPosition = ProgressHelper.progressToTimer(seekBar.getProgress(), totalDuration);

        // Forward or backward to certain seconds
        voiceFXService.seekTo(currentPosition);

        // Update timer progress again
        updateProgressBar();
    }

    /**
     * A null value hides the label; any non-null string, even an empty one, shows it.
     */
    public void setExtraInfo(String info) {
        if (info == null) {
            extraInfo.setVisibility(View.GONE);
        } else {
            extraInfo.setText(info);
            extraInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Starts the refresh chain with a first run 100 ms later; the task then keeps itself going
        // while the fragment is visible.
        handler.postDelayed(mUpdateTimeTask, 100);
    }
}
