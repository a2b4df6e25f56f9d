/*
 * Splash screen that checks the app version whenever it starts. onStart, or the retry button,
 * pushes an event into checkVersionRelay. SplashPresenter turns that event into an interactor call
 * and sends the result back through render. A version_code above 11 opens UpdateDialogFragment,
 * and anything else moves on to LandingActivity after a short delay. The screen also subscribes to
 * the "general" messaging topic and unsubscribes from "test".
 */
package com.yk.marketanalysis.app.features.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog

import com.google.firebase.messaging.FirebaseMessaging
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseActivity
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.app.features.update.UpdateDialogFragment
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.SplashViewState

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity(), SplashView {

    companion object
    /**
     * A PublishSubject keeps no earlier value, so only events sent while the presenter is
     * subscribed start a check.
     */
    private val checkVersionRelay: PublishSubject<Any> = PublishSubject.create()
    private val mPresenter: SplashPresenter by inject()
    private val internalStorageManager: InternalStorageManager by inject()
    override fun createPresenter(): SplashPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The topic changes run on every onCreate; repeating a subscribe or unsubscribe for the
        // same topic just sends the request again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("test")
        FirebaseMessaging.getInstance().subscribeToTopic("general")
    }

    override fun onStart() {
        super.onStart()
        // This fires on every start, so coming back from the background runs the version check
        // again.
        checkVersionRelay.onNext(Any())
    }

    override fun render(viewState: SplashViewState) {
        // Any other state type matches no branch and is ignored.
        when {
            viewState is SplashViewState.NetworkError -> renderNetworkError()
            viewState is SplashViewState.Error -> renderError(viewState)
            viewState is SplashViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Retry, which sends another check
     * event.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        val dialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    checkVersionRelay.onNext(Any())
                }
                .create()
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderError(e: SplashViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, e.throwable.localizedMessage)
    }

    private fun renderCheckVersionResult(result: SplashViewState.CheckVersionResult) {
        progressDialog.dismiss()
        // curVersion keeps 11 only if reading the result throws. A null version_code becomes 0.
        // For example, 12 opens the update dialog, while 0 or 11 goes to landing.
        var curVersion = 11
        try {
            curVersion = result.appVersion.appVersion?.version_code ?: 0
        } catch (e: Exception) {
        }
        if (curVersion > 11) {
            result.appVersion.appVersion?.let {
                val dialog = UpdateDialogFragment.newInstance(it)
                dialog.show(supportFragmentManager, "UpdateDialog")
            }
        } else {
            goToLanding()
        }
    }

    override fun checkVersionIntent(): PublishSubject<Any> {
        return checkVersionRelay
    }

    private fun goToLanding() {
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                // Both calls run 500 ms after the post. finishAffinity closes this task's
                // activities before LandingActivity starts from this context.
                finishAffinity()
                LandingActivity.start(this)
            }
        }, 500)
    }
}
