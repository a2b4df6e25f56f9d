/*
 * Runs the launcher screen through helpers inherited from AppTest. The launch intent must lead to
 * the landing screen and leave the version response cached in storage. With the server stopped, an
 * alert dialog offers a retry button; once the server is started again, that button checks again
 * and moves on. A version result with all fields null, rendered straight onto the screen, must
 * also lead to landing.
 */
package com.yk.marketanalysis

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.splash.SplashActivity
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.SplashViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class SplashTest : AppTest() {

    @Test
    fun launcherChecksVersionCachesItAndGoesToLanding() {
        val splash = launch(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var next: android.content.Intent? = null
        // The lambda both tests and keeps the started intent, so the wait ends at the first one
        // and next holds it for the class check.
        waitUntil("landing") { nextStarted(splash)?.also { next = it } != null }
        assertEquals(LandingActivity::class.java.name, next!!.component!!.className)
        val cached = get<InternalStorageManager>(InternalStorageManager::class.java).getAppVersion()!!
        assertEquals(11, cached.appVersion!!.version_code)
        assertEquals("popup", cached.popUpAds!!.type)
        assertTrue(cached.bannerAds!!.isNotEmpty() && cached.bannerAds!!.all { it.type == "banner" })
    }

    @Test
    fun networkErrorOffersRetryThatChecksAgain() {
        stopServer()
        val splash = launch(SplashActivity::class.java)
        waitUntil("network error dialog") { (latestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = latestDialog() as AlertDialog
        assertEquals(app.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        startServer()
        // The server is started before the click, so the check made by the retry can reach it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("landing after retry") { nextStarted(splash) != null }
    }

    @Test
    fun aCheckWithNoVersionGoesToLanding() {
        stopServer()
        val splash = launch(SplashActivity::class.java)
        // With the server stopped, the screen's own check ends in the error dialog, as the retry
        // test shows, so landing has to come from this rendered result.
        splash.render(SplashViewState.CheckVersionResult(AppVersionResult(null, null, null)))
        waitUntil("landing") { nextStarted(splash) != null }
    }
}
