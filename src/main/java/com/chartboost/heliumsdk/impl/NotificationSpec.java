/*
 * Collects notification settings through chained setters and turns them into an Android
 * Notification in build. Unset fields fall back to defaults: the app's notification icon, the app
 * name as title, and the app name followed by "is running" as text. On Android O and later, build
 * first registers a high-importance channel with lights and vibration and then builds against it.
 */
package com.chartboost.heliumsdk.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class NotificationSpec {
    /**
     * The channel id and name are fixed, so every spec shares one channel;
     * createNotificationChannel on an existing id does not make a new one.
     */
    static private String channelId = "NotificationBuilder";
    static private String channelName = "KiKa";
    /**
     * Zero or less means the default icon is used.
     */
    private int smallIcon;
    private Bitmap largeIcon;
    private int priority;
    private String title;
    private String text;
    /**
     * In milliseconds; zero or less sets no vibration pattern.
     */
    private long vibrateDuration;
    private NotificationCompat.Style style;
    private boolean autoCancel;
    private Uri sound;
    private PendingIntent contentIntent;

    public String getText() {
        return text;
    }
    public String getTitle() {
        return title;
    }

    public NotificationSpec setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationSpec setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationSpec setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationSpec setText(String text) {
        this.text = text;
        return this;
    }

    public NotificationSpec setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationSpec setVibrateDuration(long milliSeconds) {
        this.vibrateDuration = milliSeconds;
        return this;
    }

    public NotificationSpec setStyle(NotificationCompat.Style style) {
        this.style = style;
        return this;
    }

    public NotificationSpec setAutoCancel(boolean cancel) {
        this.autoCancel = cancel;
        return this;
    }

    public NotificationSpec setSound(Uri uri) {
        this.sound = uri;
        return this;
    }

    public NotificationSpec setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    /**
     * On O and later each call creates or updates the channel as a side effect.
     */
    public Notification build(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        NotificationCompat.Builder builder;
        // Releases before O have no channels, so the builder without a channel id is used.
        if (sdk < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context);
        } else {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channelId);
        }
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        } else {
            builder.setSmallIcon(R.drawable.ic_notification);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so either gives the default
        // title.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(context.getString(R.string.english_ime_name));
        }
        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        } else {
            builder.setContentText(context.getString(R.string.english_ime_name) + " is running");
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (vibrateDuration > 0) {
            // The pattern is delay, then vibrate: for 200 ms it waits 400 ms and then vibrates 200
            // ms.
            builder.setVibrate(new long[]{vibrateDuration * 2, vibrateDuration});
        }
        builder.setAutoCancel(autoCancel);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (style != null) {
            builder.setStyle(style);
        }
        // On O and later the value passed is the high importance constant; on older releases it is
        // the compat maximum priority.
        int priority = NotificationManager.IMPORTANCE_HIGH;
        if (sdk < Build.VERSION_CODES.O) {
            priority = NotificationCompat.PRIORITY_MAX;
        }
        builder.setPriority(priority);
        return builder.build();
    }
}
