/*
 * Binds one VoiceFX item to a list row: its title, an optional artist line, a state icon and, in
 * file recording sessions, a card toolbar menu for saving, setting as phone or notification
 * ringtone, and sharing. RecyclerView reuses a holder across items and setupView runs on every
 * bind. Each bind therefore sets every view's visibility and the menu listener afresh for the new
 * item. Row taps go to the OnItemClickListener with the adapter position. Menu taps call the
 * service's saveVoice with a save mode, after a write-settings permission check for the two
 * ringtone modes.
 */
package com.cyledex.voicefx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;

import java.lang.reflect.Method;

public class VoiceFXViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mImageView;
    public TextView mTitleView;
    public TextView mDescriptionView;
    public Toolbar mToolbar;
    public OnItemClickListener mItemClickListener;
    /**
     * These are the state values setupView accepts; STATE_INVALID and STATE_NONE both fall to its
     * default branch and hide the icon.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAYABLE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    private static final String TAG = "VoiceFXViewHolder";


    public VoiceFXViewHolder(View view) {
        super(view);
        mImageView = (ImageView) view.findViewById(R.id.play_eq);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mDescriptionView = (TextView) view.findViewById(R.id.description);
        mToolbar = (Toolbar) view.findViewById(R.id.card_toolbar);
        // The menu is inflated once per holder; setupView only adjusts its items and visibility,
        // so binds never inflate it again.
        mToolbar.inflateMenu(R.menu.card_toolbar);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and that value is passed on unchanged.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setupView(final Activity activity,
                          final OnItemClickListener listener,
                          final VoiceFX voiceFX,
                          int state) {

        mItemClickListener = listener;
        // The cast requires the activity to be a VoiceFXActivity. The service it returns may be
        // null, and then the toolbar is hidden.
        VoiceFXActivity voiceFXActivity = (VoiceFXActivity) activity;
        final VoiceFXService voiceFXService = voiceFXActivity.getVoiceFXService();
        mTitleView.setText(voiceFX.getTitle());
        // A null or empty artist hides the line with GONE, so the title takes its space instead of
        // leaving a blank row.
        if (!TextUtils.isEmpty(voiceFX.getArtist())) {
            mDescriptionView.setText(voiceFX.getArtist());
            mDescriptionView.setVisibility(View.VISIBLE);
        } else {
            mDescriptionView.setVisibility(View.GONE);
        }

        // The card menu is only shown when the initial pipeline mode is file recording
        if(voiceFXService != null && voiceFXService.getInitPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING) {
            final Menu menu = mToolbar.getMenu();
            try {
                // setOptionalIconsVisible is not public on the menu class, so it is called by
                // reflection to show icons beside overflow items. A menu class without the method
                // only logs an error; any other reflection failure is rethrown as a
                // RuntimeException.
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible",
                        Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, Boolean.TRUE);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "VoiceFXViewHolder.setupView", e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Both branches set visibility because a recycled holder keeps the menu state from its
            // last bind.
            if (voiceFXActivity.isHasPhoneFeature()) {
                MenuItem menuItem = menu.findItem(R.id.action_setas_phone_ringtone);
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
            } else {
                MenuItem menuItem = menu.findItem(R.id.action_setas_phone_ringtone);
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
            }

            mToolbar.setVisibility(View.VISIBLE);
            // Set on every bind so that the listener captures this bind's voiceFX rather than one
            // from an earlier item.
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    //noinspection SimplifiableIfStatement
                    if (id == R.id.action_save) {
                        voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_FILE);
                        return true;
                    } else if (id == R.id.action_setas_phone_ringtone) {
                        // From API 23, writing system settings needs the special access checked by
                        // Settings.System.canWrite. Without it, the user is sent to this app's
                        // page in the write-settings screen and nothing is saved on this tap.
                        // Earlier versions check WRITE_SETTINGS as an ordinary permission and
                        // request it with request code 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(activity)) {
                                voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_RINGTONE);
                            } else {
                                Toast.makeText(activity,"You need to grant a permission...",
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(activity,
                                    Manifest.permission.WRITE_SETTINGS)
                                    != PackageManager.PERMISSION_GRANTED) {

                                // Permission is not granted
                                Toast.makeText(activity,"You need to grant a permission...",
                                        Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_SETTINGS},
                                        0);
                            } else {
                                voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_RINGTONE);
                            }
                        }
                        // Returns true even when only the permission flow started, so the tap
                        // counts as handled either way.
                        return true;
                    } else if (id == R.id.action_setas_notification_ringtone) {
                        // Same permission flow as the phone ringtone item, except that the message
                        // comes from a string resource.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(Settings.System.canWrite(activity)) {
                                voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_NOTIFICATION);
                            } else {
                                Toast.makeText(activity, R.string.consent_permission_message,
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(activity,
                                    Manifest.permission.WRITE_SETTINGS)
                                    != PackageManager.PERMISSION_GRANTED) {

                                // Permission is not granted
                                Toast.makeText(activity, R.string.consent_permission_message,
                                        Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_SETTINGS},
                                        0);
                            } else {
                                voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_NOTIFICATION);
                            }
                        }
                        return true;
                    } else if (id == R.id.action_share) {
                        voiceFXService.saveVoice(voiceFX, VoiceFXService.SAVE_MODE_SHARE);
                        return true;
                    }
                    // False leaves unknown item ids to other menu handlers.
                    return false;
                }
            });

        } else {
            // Hidden in every other initial mode, and also when the service is not yet available.
            mToolbar.setVisibility(View.GONE);
        }

        // Example: STATE_PAUSED in a playback mode shows a still drawable, while in file save
        // effect or file recording mode it hides the icon; STATE_INVALID and STATE_NONE hide it
        // through the default branch.
        switch (state) {
            case STATE_PLAYABLE:
                // Same icon order as the notification: icon URL, then resource id, then launcher
                // icon. Here the URL string is parsed as a URI for setImageURI.
                if (voiceFX.getIconUrl() != null) {
                    mImageView.setImageURI(Uri.parse(voiceFX.getIconUrl()));
                } else if(voiceFX.getIconId() != 0) {
                    mImageView.setImageResource(voiceFX.getIconId());
                } else {
                    mImageView.setImageResource(R.drawable.ic_launcher);
                }
                mImageView.setVisibility(View.VISIBLE);
                break;
            case STATE_PLAYING:
                // No playing indicator in the file save effect and file recording modes
                if(!(voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_SAVE_EFFECT
                        || voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING)) {
                    // The cast requires this drawable resource to be an animation list; start() is
                    // called only after the drawable is set on the ImageView.
                    AnimationDrawable animation = (AnimationDrawable) activity.getResources()
                            .getDrawable(R.drawable.ic_voicefx_animate);
                    mImageView.setImageDrawable(animation);
                    mImageView.setVisibility(View.VISIBLE);
                    animation.start();
                } else {
                    mImageView.setVisibility(View.GONE);
                }
                break;
            case STATE_PAUSED:
                if(!(voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_SAVE_EFFECT
                        || voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_RECORDING)) {
                    mImageView.setImageResource(R.drawable.ic_voicefx_animate_1);
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    mImageView.setVisibility(View.GONE);
                }
                break;
            default:
                mImageView.setVisibility(View.GONE);
                break;
        }
    }
}
