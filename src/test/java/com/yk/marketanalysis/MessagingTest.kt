/*
 * Feeds messages straight into MyFirebaseMessagingService and inspects what the notification
 * manager posted. receive clears earlier notifications, builds a RemoteMessage from a Bundle of
 * string extras and returns the single notification posted, so each check sees the output of one
 * message. The tests cover the channel chosen for each payload, the saved notifications setting
 * and where a tap leads.
 */
package com.yk.marketanalysis

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.yk.marketanalysis.app.features.splash.SplashActivity
import com.yk.marketanalysis.app.service.MyFirebaseMessagingService
import com.yk.marketanalysis.data.storage.InternalStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagingTest : AppTest() {

    private val manager get() = app.getSystemService(NotificationManager::class.java)

    /** Delivers a message as the push host does and returns the notification it posted, if any. */
    private fun receive(vararg extras: Pair<String, String>): Notification? {
        // Clearing first means singleOrNull sees only this message's notification, and zero or
        // several notifications give null.
        manager.cancelAll()
        // Every message comes from the news topic, and the extras decide the payload type.
        val message = RemoteMessage(Bundle().apply { putString("from", "/topics/news"); extras.forEach { (k, v) -> putString(k, v) } })
        // A new service instance is created for each message.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    private fun Notification.shown() = listOf(channelId, extras.getString(Notification.EXTRA_TITLE), extras.getString(Notification.EXTRA_TEXT))

    @Test
    fun dataAndNotificationPayloadsNotifyOnTheirTopicChannelsAndOpenSplash() {
        val data = receive("topic" to "news", "title" to "2D result", "body" to "AM 48")!!
        // A data payload with a topic key posts on the channel named after that topic, and that
        // channel must exist.
        assertEquals(listOf("com.yk.marketanalysis.news", "2D result", "AM 48"), data.shown())
        assertNotNull(manager.getNotificationChannel("com.yk.marketanalysis.news"))
        assertEquals(SplashActivity::class.java.name, shadowOf(data.contentIntent).savedIntent.component!!.className)
        // A message built from notification keys without a topic goes to the general channel.
        val plain = receive("gcm.n.e" to "1", "gcm.n.title" to "Gold", "gcm.n.body" to "Gold price rises")!!
        assertEquals(listOf("com.yk.marketanalysis.general", "Gold", "Gold price rises"), plain.shown())
    }

    @Test
    fun nothingIsShownWhenNotificationsAreOff() {
        get<InternalStorageManager>(InternalStorageManager::class.java).saveNotification(false)
        // With notifications saved as off, nothing is posted, so receive returns null.
        assertNull(receive("topic" to "news", "title" to "2D result", "body" to "AM 48"))
    }

    @Test
    fun eachNotificationStillOpensSplashAfterAnotherWasTapped() {
        val first = receive("topic" to "news", "title" to "AM", "body" to "48")!!.contentIntent
        val second = receive("topic" to "news", "title" to "PM", "body" to "12")!!.contentIntent
        // Both pending intents must still start SplashActivity after the other one has been sent.
        for (tapped in listOf(first, second)) {
            tapped.send()
            assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }
}
