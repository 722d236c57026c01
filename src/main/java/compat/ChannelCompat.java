package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

/**
 * The NotificationChannel calls (Android 8.0, API 26) used to set up the push notification
 * channels. Callers check the SDK level first.
 */
public final class ChannelCompat {

    private ChannelCompat() {
    }

    /** Nothing has to be set up before the channels are created; this is the first step of the sequence. */
    public static void prepare() {
    }

    /** A high-importance channel, so push notifications show as heads-up. */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setDescription(String description, NotificationChannel channel) {
        channel.setDescription(description);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
