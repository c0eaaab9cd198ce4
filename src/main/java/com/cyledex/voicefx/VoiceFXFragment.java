/*
 * The fragment binds to VoiceFXService while resumed and redraws its list and record button from
 * the service's state whenever the service connects or reports a change. onResume binds, the
 * connection stores the service and registers a callback, and every connection or callback runs
 * refresh, which posts to the UI thread, takes the service's effect list and redraws all rows.
 * Effect taps and record taps act through the bound service and raise AdHelper's action counter,
 * and the hosting activity must implement MusicFragmentListener to receive the toolbar title and
 * the tapped position.
 */
package com.cyledex.voicefx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.AdHelper;

import java.util.ArrayList;

/**
 * The effect list of the record, live playback and live stream modes. In record mode a button
 * records the microphone, and tapping an effect plays the recording through it; in the live modes
 * tapping an effect plays the microphone through it.
 */
public class VoiceFXFragment extends Fragment {

    /**
     * Set from the host in onAttach; the cast there throws ClassCastException when the activity
     * does not implement the interface.
     */
    private MusicFragmentListener listener;
    /**
     * Null until the binding connects, and set back to null when the service is lost.
     */
    private VoiceFXService voiceFXService;
    /**
     * Replaced as a whole by refresh with the service's list; it starts empty, so the adapter has
     * no rows before the service connects.
     */
    private ArrayList<VoiceFX> voiceFXList = new ArrayList<>();
    private RecyclerView.Adapter<VoiceFXViewHolder> adapter;
    private FloatingActionButton recordButton;

    public interface MusicFragmentListener {
        void setToolbarTitle(CharSequence title);

        /**
         * Called with the adapter position of the tapped row.
         */
        void onMusicSelected(int rawResId);
    }

    /**
     * Both events only redraw, because refresh reads the mode, recording flag, list and playback
     * state fresh from the service.
     */
    private VoiceFXService.Callback musicServiceCallback = new VoiceFXService.Callback() {
        @Override
        public void onMusicChanged(VoiceFX voiceFX) {
            refresh();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            refresh();
        }
    };

    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder class, which only works for an
            // in-process binding.
            voiceFXService = ((VoiceFXService.MusicServiceBinder) service).getService();
            voiceFXService.registerCallback(musicServiceCallback);
            // Draws the state at connection time, since no callback can have reached this fragment
            // before registration.
            refresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceFXService = null;
        }
    };

    private final VoiceFXViewHolder.OnItemClickListener itemClickListener = new VoiceFXViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Taps before the service connects are dropped, as is a negative position such as
            // RecyclerView.NO_POSITION.
            if (voiceFXService == null || position < 0) {
                return;
            }
            // In record mode the effects play the recording, so there must be one.
            if (voiceFXService.getInitPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING
                    && !voiceFXService.isVoiceRecordingAvailable()) {
                Toast.makeText(getActivity(), R.string.record_first_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The counter rises only for a tap that actually selects an effect, after both guards.
            AdHelper.adShowActionsCount++;
            listener.onMusicSelected(position);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (MusicFragmentListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voicefx, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.voicefx_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<VoiceFXViewHolder>() {
            @NonNull
            @Override
            public VoiceFXViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new VoiceFXViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_voicefx, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull VoiceFXViewHolder holder, int position) {
                VoiceFX voiceFX = voiceFXList.get(position);
                // getState decides from the service which icon this row gets: playing, paused or
                // playable.
                holder.setupView(getActivity(), itemClickListener, voiceFX, getState(voiceFX));
            }

            @Override
            public int getItemCount() {
                return voiceFXList.size();
            }
        };
        recyclerView.setAdapter(adapter);

        recordButton = view.findViewById(R.id.record_button);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceFXService == null) {
                    return;
                }
                AdHelper.adShowActionsCount++;
                // A running recording is stopped, and in the free version an ad follows the stop;
                // otherwise a new recording starts, and both cases raise the ad counter.
                if (voiceFXService.isRecording()) {
                    voiceFXService.stopRecording();
                    if (VoiceFXActivity.isFreeVersion()) {
                        AdHelper.showAfterPipelineAd(getActivity());
                    }
                } else {
                    voiceFXService.startRecording();
                }
            }
        });
        // If no service is held yet, the posted task stops at its null check and
        // onServiceConnected draws later.
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE starts the service if needed; the matching unbind is in onPause, so the
        // two calls must stay paired in these callbacks.
        requireActivity().bindService(new Intent(getActivity(), VoiceFXService.class),
                musicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering before unbinding keeps callbacks from reaching a paused fragment; the next
        // connection replaces the stored service.
        if (voiceFXService != null) {
            voiceFXService.unregisterCallback(musicServiceCallback);
        }
        requireActivity().unbindService(musicServiceConnection);
    }

    /**
     * Only the row whose id equals the current effect's id can be playing or paused; for example,
     * with effect B current and paused, B's row gets STATE_PAUSED and all others STATE_PLAYABLE,
     * as does B itself in any other playback state.
     */
    private int getState(VoiceFX voiceFX) {
        VoiceFX current = voiceFXService.getCurrentVoiceFX();
        if (current != null && current.getId().equals(voiceFX.getId())) {
            if (voiceFXService.getPlaybackState() == VoiceFXService.PLAYBACK_STATE_PLAYING) {
                return VoiceFXViewHolder.STATE_PLAYING;
            } else if (voiceFXService.getPlaybackState() == VoiceFXService.PLAYBACK_STATE_PAUSED) {
                return VoiceFXViewHolder.STATE_PAUSED;
            }
        }
        return VoiceFXViewHolder.STATE_PLAYABLE;
    }

    /**
     * Shows the list and the record button for the service's current mode. Service callbacks may
     * come from the engine's threads, so the views are updated on the UI thread.
     */
    private void refresh() {
        // recordButton is set in onCreateView, so a callback that arrives before the view exists
        // is dropped here.
        if (getActivity() == null || recordButton == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed, or the service lost, between posting and running this
                // task.
                if (voiceFXService == null || getView() == null) {
                    return;
                }
                int mode = voiceFXService.getInitPipelineMode();
                // Live recording gives the live playback title, live HTTP the live stream title,
                // and any other mode the record title.
                listener.setToolbarTitle(getString(mode == VoiceFXService.PIPELINE_MODE_LIVE_RECORDING
                        ? R.string.nav_live_playback_effect : mode == VoiceFXService.PIPELINE_MODE_LIVE_HTTP
                        ? R.string.nav_live_stream_effect : R.string.nav_record_effect));
                recordButton.setVisibility(mode == VoiceFXService.PIPELINE_MODE_FILE_RECORDING ? View.VISIBLE : View.GONE);
                recordButton.setImageResource(voiceFXService.isRecording()
                        ? R.drawable.ic_stop_white_24dp : R.drawable.ic_record);
                // The whole list is swapped and every row rebound, so each row's icon follows
                // getState again.
                voiceFXList = voiceFXService.getVoiceFXList();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
