/*
 * Checks the landing screen's bottom navigation, back handling and popup advertisement. shownTab
 * lists the visible non-dialog fragments, so each tab switch can be checked as exactly one screen.
 * The popup test starts from a landing launched after the splash step, recreates the activity,
 * then rewrites the cached version's show_popup to check the next launch.
 */
package com.yk.marketanalysis

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yk.marketanalysis.app.features.calender2d.Calender2DFragment
import com.yk.marketanalysis.app.features.calender3d.Calender3DFragment
import com.yk.marketanalysis.app.features.gift.GiftFragment
import com.yk.marketanalysis.app.features.home.HomeFragment
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.more.MoreFragment
import com.yk.marketanalysis.data.storage.InternalStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class LandingTest : AppTest() {

    private fun shownTab(landing: LandingActivity) =
        landing.supportFragmentManager.fragments.filter { it.isVisible && it !is DialogFragment }.map { it.javaClass }

    @Test
    fun tabsShowTheirScreensBackGoesHomeAndTwoBacksWithinTwoSecondsExit() {
        val landing = launch(LandingActivity::class.java)
        val nav = landing.findViewById<BottomNavigationView>(R.id.navigation)
        // Five menu items: home plus the four walked through below.
        assertEquals(5, nav.menu.size())
        assertEquals(listOf(HomeFragment::class.java), shownTab(landing))
        for ((item, screen) in listOf(
            R.id.nav_calender_2d to Calender2DFragment::class.java,
            R.id.nav_lucky to GiftFragment::class.java,
            R.id.nav_calender_3d to Calender3DFragment::class.java,
            R.id.nav_thai_lottery to MoreFragment::class.java
        )) {
            nav.selectedItemId = item
            idle()
            assertEquals(listOf(screen), shownTab(landing))
            // Back from any other tab must return to home and select nav_home again, not leave the
            // activity.
            landing.onBackPressed()
            idle()
            assertEquals(listOf(HomeFragment::class.java), shownTab(landing))
            assertEquals(R.id.nav_home, nav.selectedItemId)
        }
        assertFalse(landing.isFinishing)
        // On home the first back only shows a toast, and the activity keeps running.
        landing.onBackPressed()
        assertFalse(landing.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        // Waiting 2.1 s lets the first press lapse, so the next press counts as a new first press.
        idle(2100)
        landing.onBackPressed()
        assertFalse("the first press expired after 2 s", landing.isFinishing)
        // A second press right after the first one finishes the activity.
        landing.onBackPressed()
        assertTrue(landing.isFinishing)
    }

    @Test
    fun popupAdFromTheCachedVersionShowsOpensItsLinkAndClosesOnlyWhenShowPopupIsOne() {
        val landing = landingAfterSplash()
        val ad = landing.supportFragmentManager.findFragmentByTag("Advertisement") as DialogFragment
        assertTrue(ad.dialog!!.isShowing)
        ad.requireView().findViewById<View>(R.id.iv).performClick()
        // The ad image opens the link from the cached version.
        assertEquals("http://127.0.0.1/ads/1", nextStarted(landing)!!.dataString)
        ad.requireView().findViewById<View>(R.id.ivClose).performClick()
        idle()
        // Closing removes the dialog fragment once the pending transaction has run.
        assertNull(landing.supportFragmentManager.findFragmentByTag("Advertisement"))

        // A recreated landing keeps one popup, which still opens its link.
        val recreated = Robolectric.buildActivity(LandingActivity::class.java).setup().recreate().get()
        // Filtering by tag counts every copy, so a restored popup plus a freshly added one would
        // give 2.
        val popups = recreated.supportFragmentManager.fragments.filter { it.tag == "Advertisement" }
        assertEquals(1, popups.size)
        popups.single().requireView().findViewById<View>(R.id.iv).performClick()
        assertEquals("http://127.0.0.1/ads/1", nextStarted(recreated)!!.dataString)

        val storage = get<InternalStorageManager>(InternalStorageManager::class.java)
        val cached = storage.getAppVersion()!!
        // Rewriting the cached version with show_popup 0 must stop the next landing from adding
        // the popup.
        storage.saveAppVersion(cached.copy(appVersion = cached.appVersion!!.copy(show_popup = 0)))
        val again = launch(LandingActivity::class.java)
        assertNull(again.supportFragmentManager.findFragmentByTag("Advertisement"))
    }
}
