/*
 * Turns incoming FCM messages into local notifications, but only while the stored notification
 * setting is true. The data payload is used when it has any entries; otherwise the notification
 * payload's title and body are used. sendNotification builds a notification that opens
 * SplashActivity, on a channel whose id comes from the topic, and creates that channel on Android
 * O and later before posting.
 */
package com.yk.marketanalysis.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.features.splash.SplashActivity
import com.yk.marketanalysis.data.storage.InternalStorageManager

import org.koin.android.ext.android.inject

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Koin resolves this lazily, on first use in onMessageReceived.
     */
    private val internalStorageManager: InternalStorageManager by inject()

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // When the setting is false the message is dropped without logging.
        if (this.internalStorageManager.getNotification()) {
            super.onMessageReceived(message)
            Timber.d(
                "Push message received from: " + message.from
                        + "\ndata: " + message.data
                        + "\ntitle: " + message.notification?.title
                        + "\nbody: " + message.notification?.body
            )
            try {

                // Any non-empty data map wins, even without a title. For example data
                // {"title":"X"} gives topic "general", title "X" and body "".
                if (message.data.isNotEmpty()) {
                    sendNotification(
                        message.data["topic"] ?: "general",
                        message.data["title"] ?: "",
                        message.data["body"] ?: ""
                    )
                } else {
                    sendNotification(
                        "general",
                        message.notification?.title ?: "",
                        message.notification?.body ?: ""
                    )
                }
            } catch (ex: Throwable) {
                // Failures while building or posting are logged and swallowed, so one bad message
                // does not crash the service.
                Timber.e(ex, "Error parsing FCM message")
            }
        }
    }

    private fun sendNotification(topic: String, title: String, body: String) {
        val newIntent = Intent(this, SplashActivity::class.java)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every notification shares request code 0 and an equal intent, so all of them share one
        // PendingIntent; it is not one-shot, so each keeps opening SplashActivity after a tap.
        val requestCode = 0
        val newPendingIntent = PendingIntent.getActivity(
            this, requestCode, newIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One channel per topic
        val channelId = "com.yk.marketanalysis.$topic"
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentText(body)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(newPendingIntent)
                .setCategory(NotificationCompat.CATEGORY_ALARM)

        // An empty title leaves the title unset, so only the body text shows.
        if (title.isNotEmpty()) {
            notificationBuilder.setContentTitle(title)
        }
        // Only the low 32 bits of the millisecond clock are kept. Messages in different
        // milliseconds get separate ids and stack; two in the same millisecond share an id, and
        // the second replaces the first.
        val notificationId = System.currentTimeMillis().toInt()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each topic gets its own channel id, but every channel is shown under the name
            // "General". Creating a channel whose id already exists does not change its
            // importance.
            val notificationChannel = NotificationChannel(
                channelId,
                "General",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(notificationId, notificationBuilder.build())

    }
}
