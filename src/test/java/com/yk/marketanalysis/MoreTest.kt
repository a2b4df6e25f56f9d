/*
 * Checks the More screen and its update flow: the notifications switch and its saved setting, the
 * policy, rate and share entries, the version label and the update dialog rules. Most tests launch
 * MoreActivity directly. updateDialog instead reaches the More tab through the landing screen and
 * returns the activity controller, so a test can recreate the activity and check the dialog again.
 * dialogView looks in the tab's child fragment manager for the tag "UpdateDialog" and gives null
 * until the dialog is shown.
 */
package com.yk.marketanalysis

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.more.MoreActivity
import com.yk.marketanalysis.app.features.more.MoreFragment
import com.yk.marketanalysis.app.features.update.UpdateDialogFragment
import com.yk.marketanalysis.app.features.webview.WebViewActivity
import com.yk.marketanalysis.data.storage.InternalStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class MoreTest : AppTest() {

    private fun more() = launch(MoreActivity::class.java)

    private fun storage() = get<InternalStorageManager>(InternalStorageManager::class.java)

    @Test
    fun notificationsSwitchIsSavedAndShownAgain() {
        // The permission is granted before launch, and the switch is then expected to start
        // checked.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val more = more()
        assertTrue(more.findViewById<SwitchCompat>(R.id.swNotifications).isChecked)
        // Clicking the card, not the switch itself, must toggle and save the setting.
        more.findViewById<View>(R.id.cvNotification).performClick()
        assertFalse(storage().getNotification())
        // A new activity must read the saved value back rather than keep its own state.
        val again = more().findViewById<SwitchCompat>(R.id.swNotifications)
        assertFalse(again.isChecked)
        again.performClick()
        assertTrue(storage().getNotification())
    }

    @Test
    fun privacyPolicyRateUsAndShareOpenTheirPages() {
        val more = more()
        val opened = listOf(R.id.cvPrivacyPolicy, R.id.cvRateUs, R.id.cvShareApp).map {
            more.findViewById<View>(it).performClick()
            nextStarted(more)!!
        }
        // The captured intent is launched in WebViewActivity to see which page it loads.
        val web = launch(WebViewActivity::class.java, opened[0]).findViewById<WebView>(R.id.wv)
        assertEquals("file:///android_asset/terms.html", shadowOf(web).lastLoadedUrl)
        // read returns -1 on an empty stream, so a first byte above zero shows the asset has
        // content.
        assertTrue(app.assets.open("terms.html").use { it.read() } > 0)
        // The rate entry opens a market: link for the app's package.
        assertEquals(Uri.parse("market://details?id=com.yk.marketanalysis"), opened[1].data)
        // Share wraps the send intent in EXTRA_INTENT, as on the gift tab.
        assertEquals(Intent.ACTION_SEND, opened[2].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun checkForUpdateAtTheCurrentVersionSaysItIsTheLatest() {
        val more = more()
        assertEquals("Version 1.1.0", more.findViewById<TextView>(R.id.tvVersion).text.toString())
        more.findViewById<View>(R.id.cvUpdate).performClick()
        // The answer can arrive after the click, so the test waits for the dialog before reading
        // its message.
        waitUntil("info dialog") { (latestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(app.getString(R.string.label_latest_version), latestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
    }

    /** The update rule: a version above 11 shows the update dialog; force_update 1 hides skip and close; apk_url shows download. */
    /** The same rule, asked for from the landing's More tab. */
    private fun updateDialog(force: Int, apk: String): ActivityController<LandingActivity> = withServerData({
        // The new version code 12 is set together with the force flag and the APK URL, for this
        // call only.
        it["version"].asJsonObject.apply { addProperty("new_version_code", 12); addProperty("new_force_update", force); addProperty("new_apk_url", apk) }
    }) {
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // nav_thai_lottery is the item that shows MoreFragment in the landing.
        controller.get().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_thai_lottery
        moreTab(controller.get()).requireView().findViewById<View>(R.id.cvUpdate).performClick()
        waitUntil("update dialog") { (dialogView(controller.get())) != null }
        // The controller is returned so callers can recreate the activity.
        controller
    }

    private fun moreTab(landing: LandingActivity) = landing.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()

    private fun dialogView(landing: LandingActivity) =
        (moreTab(landing).childFragmentManager.findFragmentByTag("UpdateDialog") as? UpdateDialogFragment)?.view

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun updateRuleForcedHidesSkipAndCloseOptionalSkipGoesToLanding() {
        val controller = updateDialog(force = 1, apk = "")
        fun checkForced(landing: LandingActivity) {
            val forced = dialogView(landing)!!
            // When forced, only Update is shown: no download, skip or close.
            assertEquals(listOf(true, false, false, false), listOf(R.id.btnUpdate, R.id.btnDownload, R.id.btnSkip, R.id.ivClose).map { forced.shown(it) })
            assertEquals("New version", forced.findViewById<TextView>(R.id.tvTitle).text.toString())
        }
        checkForced(controller.get())
        // The same when the screen is recreated.
        checkForced(controller.recreate().get())
        val landing = updateDialog(force = 0, apk = "http://127.0.0.1/app.apk").get()
        val optional = dialogView(landing)!!
        // When not forced and an APK URL is given, all four controls show.
        assertEquals(listOf(true, true, true, true), listOf(R.id.btnUpdate, R.id.btnDownload, R.id.btnSkip, R.id.ivClose).map { optional.shown(it) })
        optional.findViewById<View>(R.id.btnSkip).performClick()
        // Skip must start LandingActivity.
        assertEquals(LandingActivity::class.java.name, nextStarted(landing)!!.component!!.className)
    }
}
