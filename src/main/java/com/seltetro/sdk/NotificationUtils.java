/*
 * Posts a debug notification only while the static debugEnabled flag is set; otherwise the call
 * does nothing.
 */
package com.seltetro.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
    public static boolean debugEnabled;

    public static void showDebugNotification(@NonNull Context c, int id, @NonNull String title, @NonNull String message) {
        if (debugEnabled) {
            // Auto-cancel removes the notification when it is tapped, and reusing an id replaces
            // the earlier notification with that id.
            Notification notification = new NotificationCompat.Builder(c, "SeltetroNotifications")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_seltetro_debug_notification)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the system returns no NotificationManager, the notification is dropped silently.
            if (notificationManager != null) {
                // From Android O, notifications need an existing channel, so the channel is
                // created on first use and reused afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationManager.getNotificationChannel("SeltetroNotifications") == null) {
                        notificationManager.createNotificationChannel(new NotificationChannel("SeltetroNotifications", "Seltetro Events", NotificationManager.IMPORTANCE_DEFAULT));
                    }
                }
                notificationManager.notify(id, notification);
            }
        }
    }
}
