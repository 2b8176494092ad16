/*
 * Builds and shows the music playback notification for a foreground service. The constructor
 * registers one high-importance channel on newer Android versions; showNotification builds a
 * media-style notification with previous, play or pause, next and close buttons, each a
 * PendingIntent that sends an action number back to MusicPlayerService, and promotes the service
 * to the foreground under notification id 1. startTimes keeps the first build time per id, so
 * rebuilds keep the same timestamp until cancelNotification clears it.
 */
package com.solvavan.supersound.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.SparseLongArray;

import com.solvavan.supersound.App;
import com.solvavan.supersound.service.MusicPlayerService;
import com.yinpingjiandongqi.R;

public class MusicNotifier {

    private NotificationManager notificationManager;
    /**
     * One id shared by the channel and every Builder.
     */
    private final String channelId = "channel_music";
    private final String channelName = MediaUtils.getString(R.string.music);
    private final String channelDescription = MediaUtils.getString(R.string.play_music);
    private SparseLongArray startTimes;

    public MusicNotifier() {
        notificationManager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }
        startTimes = new SparseLongArray();
    }

    public void showNotification(Service service, String musicPath, String musicInfo, boolean isPlaying, Intent intent, MediaSessionCompat mediaSession) {
        Notification notification = buildNotification(service, intent, mediaSession, musicPath, musicInfo, isPlaying);
        // Id 1 matches the key used in startTimes, so cancelNotification(1) both removes this
        // notification and resets its start time; calling again with the same id replaces the
        // shown notification.
        service.startForeground(1, notification);
    }

    private Notification buildNotification(Context ctx, Intent intent, MediaSessionCompat mediaSession, String musicPath, String musicInfo, boolean isPlaying) {
        if (intent == null) intent = new Intent();
        // Request code 1 with FLAG_UPDATE_CURRENT means each build reuses one PendingIntent and
        // replaces its extras with this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(App.instance, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sp_logo));
        // -1 marks a missing entry; the first build stores the current time and later builds reuse
        // it, so play and pause rebuilds keep the original timestamp.
        long startTime = startTimes.get(1, -1);
        if (startTime < 0) {
            startTime = System.currentTimeMillis();
            startTimes.put(1, startTime);
        }

        builder.setWhen(startTime)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setShowWhen(false)
                .setAutoCancel(false)
                .setContentIntent(contentIntent);
        // The play button swaps both its icon and its action: action 5 with the pause icon while
        // playing, action 2 with the start icon otherwise. Action 9 also serves as the cancel
        // button below, and 3 is sent when the user dismisses the notification.
        builder.setContentText("\n" + musicPath).setContentTitle(musicInfo)
                .addAction(R.drawable.ic_svg_prev, "", buildActionIntent(7))
                .addAction(isPlaying ? R.drawable.ic_svg_pause : R.drawable.ic_svg_start, "", buildActionIntent(isPlaying ? 5 : 2))
                .addAction(R.drawable.ic_svg_next, "", buildActionIntent(8))
                .addAction(R.drawable.ic_svg_close, "", buildActionIntent(9))
                .setDeleteIntent(buildActionIntent(3));
        // Compact view indexes 0, 1 and 2 follow the addAction order above: previous, play or
        // pause, and next; close is left out of the compact view.
        android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle();
        // mediaSession must not be null, because its getSessionToken() is called here.
        builder.setStyle(style.setMediaSession(mediaSession.getSessionToken())
                .setShowCancelButton(true)
                .setCancelButtonIntent(buildActionIntent(9))
                .setShowActionsInCompactView(0, 1, 2));
        // Priority applies to versions without channels; on newer versions the channel importance
        // set in the constructor is used instead.
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder.build();
    }

    private PendingIntent buildActionIntent(int action) {
        Intent intent = new Intent(App.instance, MusicPlayerService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("music_action_key", action);
        // The action number doubles as the request code, so each button gets its own
        // PendingIntent; with one shared code, FLAG_UPDATE_CURRENT would overwrite the extra and
        // every button would send the last action.
        return PendingIntent.getService(App.instance, action, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelNotification(int id) {
        // Removing the start time makes the next build stamp a fresh time.
        startTimes.delete(id);
        notificationManager.cancel(id);
    }
}
