package com.company.galvanex.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.LauncherActivity;
import com.company.galvanex.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.match.model.Notification;
import app.navigation2.FcmTokenManager;
import app.navigation2.NavigationIntents;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

/**
 * Receives FCM pushes, keeps the token stored locally, and turns each message into a system
 * notification routed by push type.
 */
public class FCMMessagingService extends FirebaseMessagingService {

    public static final String TAG = FCMMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = null;
        String body = null;
        // Notification-block fields are read first, so data-payload "title" and "body" below
        // override them when present.
        if (remoteMessage.getNotification() != null) {
            GalvaNexApplication.logError(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            if(!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())){
                title = remoteMessage.getNotification().getTitle();
                body = remoteMessage.getNotification().getBody();
            } else if(remoteMessage.getNotification().getBody().contains("\n")){
                // Trailing empty parts are kept, so a body ending in a newline has a second part.
                String[] parts = remoteMessage.getNotification().getBody().split("\n", -1);
                title = parts[0];
                body = parts[1];
            } else {
                body = remoteMessage.getNotification().getBody();
            }
        }
        String sound = null;
        // Defaults to "99" only when the data payload is empty; a non-empty payload without
        // "pushType" sets this to null.
        String pushType = "99";
        String objectId = null;
        if (remoteMessage.getData().size() > 0) {
            GalvaNexApplication.logError(TAG, "Message data payload: " + remoteMessage.getData());
            if(remoteMessage.getData().containsKey("title")){
                 title =  remoteMessage.getData().get("title");
            }
            if(remoteMessage.getData().containsKey("body")){
                body =  remoteMessage.getData().get("body");
            }
            objectId = remoteMessage.getData().get("objectId");
            pushType = remoteMessage.getData().get("pushType");
            sound = remoteMessage.getData().get("sound");
        }

        sendNotification(title,body,sound,pushType,objectId);
    }

    @Override
    public void onNewToken(String token) {
        GalvaNexApplication.logError(TAG, "Refreshed token");
        FcmTokenManager.storeRegId(this, token);
        // A new token is stored but flagged as not yet sent, so it is uploaded to the server
        // later.
        FcmTokenManager.setRegIdStoredOnServer(this, false);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    public final void sendNotification(String title,String body,String sound,String pushType,String objectId) {
        // Below API 23 nothing is shown at all.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A random id in 0..999 lets several notifications stay visible at once, though two
            // may share an id and replace each other.
            int notificationId = new Random().nextInt(1000);
            Intent intent = NavigationIntents.buildIntent(getApplicationContext(),pushType,objectId);
            // A push that names no target (no data payload, or no objectId) opens the app's start.
            if (intent == null) intent = new Intent(getApplicationContext(), LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification id is the request code, so each notification keeps its own pending
            // intent and extras. From Android 12 a pending intent must state its mutability.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A known push type doubles as the channel id, so each type gets its own channel on API
            // 26+; a missing or unknown type goes to the default type's channel.
            String channelId = Notification.NotificationCompanion.getNotificationTypes().containsKey(pushType) ? pushType : "99";
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel name comes from the notification-type map; recreating an existing
                // channel id does not change its importance.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            Notification.NotificationCompanion.getNotificationTypes().get(channelId),
                            NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(defaultSoundUri, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
        }
    }
}
