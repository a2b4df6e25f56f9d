/*
 * Hosts a five-tab screen in which a FragNavController swaps root fragments inside R.id.container,
 * and the bottom bar picks the tab. onCreate loads the stored app version and shows the popup ad
 * on a fresh start only. It then sets up the controller with this activity as the source of root
 * fragments and selects the first tab. It also asks for the notification permission and fetches
 * the FCM token. Tabs change through the bar listener, through NavigationEvent bus posts and
 * through the back button. The bus and back paths set the bar item and the controller tab together
 * so the two stay in step.
 */
package com.yk.marketanalysis.app.features.landing

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.hwangjr.rxbus.annotation.Subscribe
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.mvp.BaseActivity
import com.yk.marketanalysis.app.features.advertisement.AdvertisementDialogFragment
import com.yk.marketanalysis.app.features.calender2d.Calender2DFragment
import com.yk.marketanalysis.app.features.calender3d.Calender3DFragment
import com.yk.marketanalysis.app.features.gift.GiftFragment
import com.yk.marketanalysis.app.features.home.HomeFragment
import com.yk.marketanalysis.app.features.more.MoreFragment
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.model.NavigationEvent
import com.yk.marketanalysis.data.storage.InternalStorageManager
import kotlinx.android.synthetic.main.activity_landing.navigation
import org.koin.android.ext.android.inject
import timber.log.Timber

class LandingActivity : BaseActivity(), FragNavController.RootFragmentListener {

    /**
     * Resolved lazily through Koin on first use, which happens in onCreate.
     */
    private val internalStorageManager by inject<InternalStorageManager>()
    /**
     * Null until onCreate, so every call goes through ?. and does nothing before then.
     */
    private var fragNavController: FragNavController? = null

    /**
     * Set by the first back press on the home tab and cleared by a delayed post after 2000 ms.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * A null value means no popup is shown.
     */
    private var appVersionResult: AppVersionResult? = null

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity starts.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean ->
            // The permission result is not acted on
        }

    /**
     * Only runs on API 33 and above, where POST_NOTIFICATIONS is a runtime permission. It asks
     * only when the permission is missing and no rationale is due; when a rationale should be
     * shown, nothing is requested.
     */
    private fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        appVersionResult = internalStorageManager.getAppVersion()

        // A recreated activity gets its popup back from the fragment manager.
        if (savedInstanceState == null) appVersionResult?.let { renderPopUpAds() }

        // navigation info
        fragNavController = FragNavController(supportFragmentManager, R.id.container)
        // The controller asks this listener for root fragments when it builds stacks, so the
        // listener must be set before initialize.
        fragNavController?.rootFragmentListener = this

        // default transaction options
        fragNavController?.defaultTransactionOptions =
            FragNavTransactionOptions.newBuilder().transition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .build()

        setup()
        actions()

        // With a saved bundle, the tab stacks are restored from what onSaveInstanceState wrote; on
        // a fresh start, TAB1 is built.
        fragNavController?.initialize(FragNavController.TAB1, savedInstanceState)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Set default selected nav
        navigation.selectedItemId = navigation.menu.getItem(0).itemId
        fragNavController?.switchTab(FragNavController.TAB1)

        checkNotificationPermission()

        // The token only feeds a log line. On failure, the exception is logged as a warning and
        // the listener returns early.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.w("Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // The token itself is kept out of the log
            Timber.e("FCM registration token fetched")
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so the controller adds its stack state to the same bundle that
        // initialize reads back.
        fragNavController?.onSaveInstanceState(outState)
    }

    /**
     * Index 0 to 4 follows TAB1 to TAB5 and must match getNumberOfRootFragments, which returns 5;
     * any other index throws.
     */
    override fun getRootFragment(index: Int): Fragment {
        return when (index) {
            0 -> HomeFragment.newInstance()
            1 -> Calender2DFragment.newInstance()
            2 -> GiftFragment.newInstance()
            3 -> Calender3DFragment.newInstance()
            4 -> MoreFragment.newInstance()
            else -> throw IllegalStateException("Need to send an index that we know")
        }
    }

    private fun renderPopUpAds() {
        // Both conditions must hold. For example, show_popup of 0, or a null popUpAds, shows
        // nothing.
        if (appVersionResult?.appVersion?.show_popup == 1 && appVersionResult?.popUpAds != null) {
            val fragment =
                AdvertisementDialogFragment.newInstance(appVersionResult?.popUpAds)
            fragment.show(supportFragmentManager, "Advertisement")
        }
    }

    /**
     * Maps the five menu ids to TAB1 through TAB5. Returning true marks the item as selected,
     * while false for an unknown id leaves the current selection.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.nav_home -> {
                fragNavController?.switchTab(FragNavController.TAB1)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_calender_2d -> {
                fragNavController?.switchTab(FragNavController.TAB2)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_lucky -> {
                fragNavController?.switchTab(FragNavController.TAB3)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_calender_3d -> {
                fragNavController?.switchTab(FragNavController.TAB4)
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_thai_lottery -> {
                fragNavController?.switchTab(FragNavController.TAB5)
                return@OnNavigationItemSelectedListener true
            }
            else -> {
                return@OnNavigationItemSelectedListener false
            }
        }
    }

    /**
     * event.position serves as both the menu index and the tab index, so it has to be 0 to 4;
     * getItem throws on any other value.
     */
    @Subscribe
    fun onNavigationEvent(event: NavigationEvent) {
        navigation.selectedItemId = navigation.menu.getItem(event.position).itemId
        fragNavController?.switchTab(event.position)
    }

    override fun onBackPressed() {
        // From any other tab, back returns to home instead of leaving.
        if (fragNavController?.currentStackIndex != FragNavController.TAB1) {
            // Select home tab
            navigation.selectedItemId = navigation.menu.getItem(0).itemId
            fragNavController?.switchTab(FragNavController.TAB1)
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
            } else {
                doubleBackToExitPressedOnce = true
                infoToast.show(getString(R.string.toast_double_back_to_exit))

                // For example, a press at 0 ms arms the flag and a second press before 2000 ms
                // exits. After 2000 ms the flag resets, so the next press shows the toast again.
                Handler(mainLooper).postDelayed({
                    doubleBackToExitPressedOnce = false
                }, 2000)
            }
        }
    }

    private fun actions() {
    }

    private fun setup() {
    }

    override fun getNumberOfRootFragments(): Int = 5

    companion object {
        fun start(context: Context) {
            // CLEAR_TASK takes effect only together with NEW_TASK, so the pair makes this activity
            // the root of a fresh task.
            val starter = Intent(context, LandingActivity::class.java)
                // Clears all previous activities from the task
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Start the activity in a new task
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(starter)
        }
    }
}
