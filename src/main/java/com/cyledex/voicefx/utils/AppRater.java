/*
 * Counts app launches in the "apprater" preferences and, once enough launches and days have
 * passed, shows a dialog that opens the store page, postpones the prompt or turns it off for good.
 */
package com.cyledex.voicefx.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cyledex.voicefx.R;

public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * For example, if the fifth launch happens on day 2, no dialog appears; the first launch on
     * day 3 or later then prompts, because the count is already 5 or more.
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded, so the current time becomes the
        // reference date.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 3 days is 259,200,000 ms, which fits in an int; the product is computed in int
            // arithmetic, so DAYS_UNTIL_PROMPT must stay below about 24 to avoid overflow.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The dialog receives the uncommitted editor; its button handlers commit again
                // along with their own changes.
                showRateAlertDialog(context, editor);
            }
        }

        editor.commit();
    }

    /**
     * A null editor, as passed by showRateDialog, makes the buttons only open the store or dismiss
     * the dialog, leaving the preferences unchanged.
     */
    private static void showRateAlertDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(String.format(context.getString(R.string.dialog_rate_title), context.getString(R.string.app_name)));
        alertBuilder.setMessage(String.format(context.getString(R.string.dialog_rate_message), context.getString(R.string.app_name)));
        alertBuilder.setPositiveButton(context.getString(R.string.dialog_rate_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UIHelper.startMarketActivity(InAppConfig.getTargetStore(), context, context.getPackageName());
                if (editor != null) {
                    // Both the rate and the no-thanks buttons set dontshowagain, which makes
                    // appLaunched return immediately from then on.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        alertBuilder.setNeutralButton(context.getString(R.string.dialog_rate_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    // Only the date is reset and the launch count stays at 5 or more, so the
                    // prompt returns at the first launch 3 or more days later.
                    Long currDate = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", currDate);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton(context.getString(R.string.dialog_no_thanks), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        alertBuilder.show();
    }

    public static void rateNow(Context context) {
            UIHelper.startMarketActivity(InAppConfig.getTargetStore(), context, context.getPackageName());
    }

    public static void showRateDialog(Context context) {
        showRateAlertDialog(context, null);
    }
}
