/*
 * Shows a daily robot digit next to home data fetched through the shared HomePresenter. Each
 * resume pushes a signal into the home relay. The presenter answers with view states, which render
 * maps to a progress dialog, an error or network dialog, or the home result. On creation a random
 * digit from 0 to 9 is drawn and saved with today's date whenever the stored date differs from
 * today, so one digit stays for the rest of the day. The digit is shown only when the home
 * response carries twoD data; otherwise a dash is shown.
 */
package com.yk.marketanalysis.app.features.bird

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseActivity
import com.yk.marketanalysis.app.features.home.HomePresenter
import com.yk.marketanalysis.app.features.home.HomeView
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.HomeViewState
import com.yk.marketanalysis.utils.DateTimeUtils
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Collections
import org.koin.android.ext.android.inject

class BirdActivity : BaseActivity(), HomeView {

    private val mPresenter: HomePresenter by inject()
    override fun createPresenter(): HomePresenter {
        return mPresenter
    }

    /**
     * Only this relay is handed to the presenter, through getHomeIntent.
     */
    private val getHomeRelay = PublishSubject.create<Any>()
    private val getMyanmarLotteryRelay = PublishSubject.create<Any>()
    private val getLuckyNumberRelay = PublishSubject.create<Any>()
    override fun getHomeIntent(): PublishSubject<Any> = getHomeRelay
    private val internalStorageManager: InternalStorageManager by inject()
    private var appVersionResult: AppVersionResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bird)

        appVersionResult = internalStorageManager.getAppVersion()

        setup()
        actions()
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume refreshes the screen each time the user returns to it.
        getHomeRelay.onNext(Any())
    }

    // Draws a new random robot digit once per day
    private fun setup() {
        // Compares the stored date string with today's formatted date, case-sensitive. For
        // example, a date saved yesterday differs from today's, so a new digit is drawn.
        if (!internalStorageManager.getRobotDate().equals(DateTimeUtils.formatDate(Calendar.getInstance()), false)) {
            val randomNumbers = ArrayList<Int>()
            for (i in 0..9) {
                randomNumbers.add(i)
            }
            Collections.shuffle(randomNumbers)
            // Shuffling 0..9 and taking the first element picks one digit with equal chance, for
            // example 7, and saves it as the string "7".
            internalStorageManager.saveRobotNumbers(randomNumbers.take(1)[0].toString())
            internalStorageManager.saveRobotDate(DateTimeUtils.formatDate(Calendar.getInstance()))
        }
    }

    private fun actions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun render(viewState: HomeViewState) {
        when (viewState) {
            is HomeViewState.Progress -> renderProgress()
            is HomeViewState.NetworkError -> renderNetworkError()
            is HomeViewState.Error -> renderError(viewState)
            is HomeViewState.GetHomeResult -> renderHomeData(viewState, false)
        }
    }

    private fun renderProgress() {
        progressDialog.show(this)
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        val builder = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.oops))
            .setMessage(resources.getString(R.string.error_message_network))
            .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                // The dialog cannot be cancelled, so this retry, which re-sends the home trigger,
                // is the only way to close it.
                getHomeRelay.onNext(Any())
            }
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    private fun renderError(viewState: HomeViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, viewState.throwable.localizedMessage)
    }

    private fun renderHomeData(viewState: HomeViewState.GetHomeResult, isResume: Boolean) {
        progressDialog.dismiss()

        // Whether twoD is present only decides if the stored digit is shown; its contents are not
        // read.
        viewState.homeResponse.twoD?.let {
            findViewById<TextView>(R.id.tvRobotNumber1).text = internalStorageManager.getRobotNumbers()
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tvRobotNumber1).text = "-"
        }
    }

    companion object
}
