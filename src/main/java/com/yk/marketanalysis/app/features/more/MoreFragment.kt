/*
 * Runs the settings tab. The notification switch reads and writes a flag through
 * InternalStorageManager and, on Android 13 or later, asks for the notification permission when it
 * is turned on. The cards open the privacy page, the store listing, sharing and a version check.
 * The version check goes out as an item on a PublishSubject that the injected MorePresenter reads
 * as its intent. render turns the result into an update dialog, a latest-version note, a retry
 * prompt or an error dialog.
 */
package com.yk.marketanalysis.app.features.more

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.app.features.update.UpdateDialogFragment
import com.yk.marketanalysis.app.features.webview.WebViewActivity
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.MoreViewState
import com.yk.marketanalysis.utils.URLViewUtils
import com.yk.marketanalysis.utils.view.InfoDialog

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_more.*

import org.koin.android.ext.android.inject

/**
 * Settings and app links: notifications, privacy policy, rate, share, update check and version.
 */
class MoreFragment : BaseFragment<MoreViewState, MoreView, MorePresenter>(), MoreView {

    companion object {
        fun newInstance() = MoreFragment()
    }

    private val internalStorageManager: InternalStorageManager by inject()
    /**
     * Koin supplies the presenter, and createPresenter returns it unchanged.
     */
    private val mPresenter: MorePresenter by inject()
    /**
     * Emits one item per version check; the retry button reuses this relay.
     */
    private val checkVersionRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * A refused permission turns notifications back off and offers the app's settings.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            if (!granted) {
                // Setting the switch fires its change listener, which saves false, so the stored
                // flag matches the refusal.
                swNotifications.isChecked = false
                showPermissionRefused()
            }
        }

    override fun createPresenter(): MorePresenter = mPresenter

    override fun checkVersionIntent(): PublishSubject<Any> = checkVersionRelay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The switch is set before its listener is attached, so restoring the saved value neither
        // writes storage nor requests the permission.
        swNotifications.isChecked = internalStorageManager.getNotification()
        tvVersion.text = getString(
            R.string.label_version,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        )

        swNotifications.setOnCheckedChangeListener { _, isChecked ->
            internalStorageManager.saveNotification(isChecked)
            // The choice is always saved first. The permission is requested only when turning the
            // switch on, on API 33 or later, and only if it is not yet granted.
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer arrives in requestPermissionLauncher's callback, which acts only on a
                // refusal.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // Tapping the card toggles the switch, which runs the same listener as a direct tap on the
        // switch.
        cvNotification.setOnClickListener { swNotifications.toggle() }
        cvPrivacyPolicy.setOnClickListener { WebViewActivity.start(context) }
        cvRateUs.setOnClickListener { URLViewUtils.openPlayStore(context) }
        cvShareApp.setOnClickListener { URLViewUtils.shareApp(context) }
        cvUpdate.setOnClickListener { checkVersionRelay.onNext(Any()) }
    }

    override fun render(viewState: MoreViewState) {
        when (viewState) {
            is MoreViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
            is MoreViewState.NetworkError -> renderNetworkError()
            is MoreViewState.Error -> errorDialog.show(requireContext(), viewState.throwable.localizedMessage)
            is MoreViewState.GetHomeResult -> {}
        }
    }

    /**
     * Same rule as the splash screen: a version_code above 11 is an update.
     */
    private fun renderCheckVersionResult(viewState: MoreViewState.CheckVersionResult) {
        val appVersion = viewState.appVersion.appVersion
        // A null appVersion leads to the latest-version note. For example, version_code 12 opens
        // the update dialog and 11 does not.
        if (appVersion != null && appVersion.version_code > 11) {
            UpdateDialogFragment.newInstance(appVersion).show(childFragmentManager, "UpdateDialog")
        } else {
            InfoDialog().show(requireContext(), null, null, getString(R.string.label_latest_version))
        }
    }

    private fun renderNetworkError() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.oops)
            .setMessage(R.string.error_message_network)
            .setPositiveButton(R.string.retry) { dialog, _ ->
                dialog.dismiss()
                // The retry emits a new version check on the same relay that the update card uses.
                checkVersionRelay.onNext(Any())
            }
            .setCancelable(false)
            .show()
    }

    private fun showPermissionRefused() {
        // The positive button opens this app's system details page, reached through a package URI.
        errorDialog.show(
            requireContext(),
            message = getString(R.string.error_notification_permission),
            positiveText = R.string.open_settings,
            negativeText = R.string.later,
            onPositiveClicked = {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
                )
            }
        )
    }
}
