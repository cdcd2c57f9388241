/*
 * Builds and posts one notification per call through the platform NotificationManager, creating
 * the app's single channel on first use on Android 8 and later. The notification id is derived
 * from the category and device id. The same id is also the PendingIntent request code, which keeps
 * taps for different access points apart. The tap intent comes from
 * ActivityEventReceiver.createEventIntent with the category's event code. The class holds no state
 * and cannot be instantiated; every member is static.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import jp.belviren.stationradar.ActivityEventReceiver;
import jp.belviren.stationradar.R;

/**
 * Posts the app's own notifications (security events from the push service, licence reminders,
 * new firmware). A tap starts ActivityEventReceiver with the category's event code and the
 * device id, which opens that access point in MainActivity.
 */
public final class NotificationHelper {

    /**
     * The one channel of the app, the same id AppConfig.NotificationFactory hands to the cloud
     * wizards' workers.
     */
    public static final String CHANNEL_ID = "AirStationStationRadarNotify";

    /**
     * What a notification is about. event is the code ActivityEventReceiver.handleEventExtras
     * reads: 1 opens the AP for a security event, 3 for new firmware.
     */
    public enum NotificationCategory {
        security(1),
        newFirmware(3);

        public final int event;

        NotificationCategory(int event) {
            this.event = event;
        }
    }

    private NotificationHelper() { }

    /**
     * Shows title and message. One notification is kept per category and device id, so a newer
     * one for the same access point replaces the older. deviceId may be null or empty; the tap
     * then opens the app without an access point.
     */
    public static void showNotification(Context context, String title, String message,
                                        NotificationCategory category, String deviceId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service, the call returns without posting anything.
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26 (O). On older versions NotificationCompat posts without
        // a channel and ignores the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The same category and device id always give the same id, so a repeat replaces the
        // earlier notification. Objects.hash accepts a null deviceId like any other value.
        int notificationId = Objects.hash(category.name(), deviceId);
        Intent intent = ActivityEventReceiver.createEventIntent(context, category.event, deviceId);
        // Using notificationId as the request code keeps one PendingIntent per id.
        // FLAG_UPDATE_CURRENT puts the newest extras into it, and FLAG_IMMUTABLE is required on
        // API 31 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.ic_launcher_background))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(notificationId, notification);
    }
}
