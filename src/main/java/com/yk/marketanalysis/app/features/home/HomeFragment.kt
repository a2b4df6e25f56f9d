/*
 * Runs the home screen, which shows banner ads, Thai lottery and 3D results, 2D market figures,
 * price rates, news and the last five days of 2D results. Each resume emits a load request into
 * getHomeRelay, which is exposed through getHomeIntent. Returned view states reach render, which
 * passes a full result to renderHomeData and renderLuckyNumberResult. While resumed, a socket
 * subscription delivers live home payloads to renderHomeData with isLive true, which redraws only
 * the lottery and 2D sections. Two timers run while resumed, one rotating the banner pager and one
 * replaying the live 2D animation. onPause stops both and disconnects the socket.
 */
package com.yk.marketanalysis.app.features.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdRequest
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.app.features.lucky.Last5Days2DRecyclerAdapter
import com.yk.marketanalysis.app.features.thailottery.ThaiLotteryActivity
import com.yk.marketanalysis.data.model.Article
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.data.model.LuckyNumber
import com.yk.marketanalysis.data.model.Myanmar2D
import com.yk.marketanalysis.data.model.Myanmar3D
import com.yk.marketanalysis.data.model.NavigationEvent
import com.yk.marketanalysis.data.model.PriceRate
import com.yk.marketanalysis.data.model.ThaiLotteryPrize
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.HomeViewState
import com.yk.marketanalysis.utils.DateTimeUtils
import com.yk.marketanalysis.utils.MetricsUtils
import com.yk.marketanalysis.utils.RxBus
import com.yk.marketanalysis.utils.SpacesItemDecoration
import com.yk.marketanalysis.utils.extension.getMarketPrices
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_home.*
import org.json.JSONObject
import org.koin.android.ext.android.inject
import timber.log.Timber

class HomeFragment : BaseFragment<HomeViewState, HomeView, HomePresenter>(), HomeView {

    private val internalStorageManager: InternalStorageManager by inject()
    /**
     * Each emitted item asks for a home load; the emitted value itself carries nothing.
     */
    private val getHomeRelay = PublishSubject.create<Any>()
    private val getMyanmarLotteryRelay = PublishSubject.create<Any>()
    private val getLuckyNumberRelay = PublishSubject.create<Any>()
    /**
     * Holds the last payload given to renderHomeData, so live socket events equal to it are
     * skipped.
     */
    private var homeResponse: HomeResponse? = null
    /**
     * Read from internal storage in setUp; the size of its bannerAds list decides whether the
     * pager, the dots and the slideshow appear.
     */
    private var appVersionResult: AppVersionResult? = null

    private val mPresenter: HomePresenter by inject()
    override fun createPresenter(): HomePresenter = mPresenter
    override fun getHomeIntent(): PublishSubject<Any> = getHomeRelay

    /**
     * Replaced on every startSlideshow; stopSlideshow removes the pending page change from
     * whichever handler is current.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * A cancelled Timer cannot schedule again, so startSlideshow builds a new one each time.
     */
    private var timer = Timer()

    private var pagerRecyclerAdapter: ImagePagerRecyclerAdapter? = null

    private var newsRecyclerAdapter: NewsRecyclerAdapter? = null

    /**
     * Page-advance step posted to mHandler. It starts empty so stopSlideshow can run from onPause
     * before any slideshow has started.
     */
    private var mUpdateResults = Runnable {}

    // Animation
    private val mAnimationHandler = Handler(Looper.getMainLooper())
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Keeps repeated live renders from stacking animation timers; only stopAnimation resets it.
     */
    private var isShowingAnimation = false

    // Socket
    private lateinit var pusherOptions: PusherOptions
    private lateinit var pusher: Pusher
    /**
     * Subscription from the most recent connectWebSocket; the live event binding is attached to
     * it.
     */
    private var channel: Channel? = null
    // The system properties "pusher.host" and "pusher.port" point the socket at another server.
    private val PUSHER_HOST = System.getProperty("pusher.host", "socket.example")
    private val PUSHER_PORT = Integer.getInteger("pusher.port", 6001)
    private val PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY"
    private val PUSHER_APP_CHANNEL = "2d"
    /**
     * In Kotlin source the doubled backslash is one backslash, so the bound event name contains a
     * single separator.
     */
    private val PUSHER_APP_EVENT = "App\\Events\\Live2d"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * setUp and actions touch synthetic view references, so they can only run after the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    private fun actions() {
        ivThaiLottery.setOnClickListener {
            ThaiLotteryActivity.start(requireContext())
        }

        vg3DHeader.setOnClickListener {
            RxBus.get().post(NavigationEvent(3))
        }

        vgThaiLotteryHeader.setOnClickListener {
            ThaiLotteryActivity.start(requireContext())
        }
    }

    private fun setUp() {
        // Ad loading, the stored app version and the banner pager all need an attached context, so
        // they are skipped when there is none.
        context?.let { context ->
            advStockGraph.loadAd(AdRequest.Builder().build())

            appVersionResult = internalStorageManager.getAppVersion()

            renderBannerAds()
        }

        // The two-column grid with 8dp gaps is set up once here. Later price renders only swap the
        // adapter, so decorations are not added again.
        val gridForRates = GridLayoutManager(context, 2)
        val decorationForRates = SpacesItemDecoration(2, MetricsUtils.convertDpToPixel(8.0f, context), false)

        rvMarketPrices.setHasFixedSize(true)
        rvMarketPrices.layoutManager = gridForRates
        rvMarketPrices.addItemDecoration(decorationForRates)
    }

    override fun onResume() {
        super.onResume()
        // Requests a reload on every resume, not only the first, so returning to the fragment
        // refreshes the data.
        getHomeRelay.onNext(Any())
        connectWebSocket()
        // Restarts the rotation that onPause stopped. On first display renderBannerAds has already
        // started one, but startSlideshow stops it first, so only one timer runs.
        if ((appVersionResult?.bannerAds?.size ?: 0) > 1) startSlideshow()
    }

    override fun onPause() {
        disconnectWebSocket()
        stopAnimation()
        stopSlideshow()

        super.onPause()
    }

    override fun render(viewState: HomeViewState) {
        when (viewState) {
            is HomeViewState.Progress -> renderProgress()
            is HomeViewState.NetworkError -> renderNetworkError()
            is HomeViewState.Error -> renderError(viewState)
            is HomeViewState.GetHomeResult -> {
                // isLive false means price rates and news are redrawn as well as the lottery and
                // 2D sections.
                renderHomeData(viewState.homeResponse, isLive = false)
                renderLuckyNumberResult(viewState.lucky)
            }
        }
    }

    private fun renderProgress() {
        context?.let { context ->
            progressDialog.show(context)
        }
    }

    /**
     * The dialog cannot be cancelled, so its only exit is Retry, which emits another load request.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            val alertDialogBuilder = AlertDialog.Builder(it)
                    .setTitle(resources.getString(R.string.oops))
                    .setMessage(resources.getString(R.string.error_message_network))
                    .setPositiveButton(resources.getString(R.string.retry))
                    { dialog, _ ->
                        dialog.dismiss()
                        getHomeRelay.onNext(Any())
                    }
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.create()
            alertDialogBuilder.show()
        }
    }

    private fun renderError(e: HomeViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, e.throwable.localizedMessage) }
    }

    private fun renderHomeData(homeResponse: HomeResponse?, isLive: Boolean) {
        Timber.e("renderHomeData")
        // Stop loading animation
        progressDialog.dismiss()

        // Stored before the null check, so a null payload also becomes the value that live events
        // are compared against.
        this.homeResponse = homeResponse
        homeResponse ?: return

        val thaiLottery = homeResponse.thai_lottery
        val threeD = homeResponse.threeD
        val twoD = homeResponse.twoD

        // region lottery
        if (thaiLottery == null && threeD == null) {
            // Reached only when both Thai and 3D results are absent. Otherwise each header is
            // shown or hidden on its own.
            vgLottery.visibility = GONE
        } else {
            vgLottery.visibility = VISIBLE

            if (thaiLottery != null) {
                vgThaiLotteryHeader.visibility = VISIBLE
                renderThaiLottery(thaiLottery)
            } else {
                vgThaiLotteryHeader.visibility = GONE
            }

            if (threeD != null) {
                vg3DHeader.visibility = VISIBLE
                render3d(threeD)
            } else {
                vg3DHeader.visibility = GONE
            }
        }
        // endregion

        // region 2d
        if (twoD != null) {
            // The 2D figures and vg2DClose are shown in turn: a 2D object shows the figures and
            // hides the closed notice, and no 2D object does the reverse.
            vg2DHeader.visibility = VISIBLE
            vgItem2D.visibility = VISIBLE
            vg2DClose.visibility = GONE

            render2d(twoD)
        } else {
            vg2DHeader.visibility = GONE
            vgItem2D.visibility = GONE
            vg2DClose.visibility = VISIBLE
        }
        // endregion

        if (!isLive) {
            // region price rates
            renderPriceRates(homeResponse.price_rate)
            // endregion

            // region news
            renderArticles(homeResponse.articles)
            // endregion
        }
    }

    private fun renderThaiLottery(thaiLottery: ThaiLotteryPrize) {
        tvThaiPrizeHome.text = thaiLottery.name
        // Only the first number is shown. A null or empty list, or a null first entry, falls back
        // to hint_6d.
        if (thaiLottery.numbers.isNullOrEmpty()) {
            tvThaiHome.text = getString(R.string.hint_6d)
        } else {
            tvThaiHome.text = thaiLottery.numbers[0] ?: getString(R.string.hint_6d)
        }
    }

    private fun render3d(threeD: Myanmar3D) {
        tv3DDateHome.text = DateTimeUtils.getDate(threeD.date ?: "")
        tv3dHome.text = threeD.three_d ?: getString(R.string.hint_3d)
    }

    private fun render2d(twoD: Myanmar2D) {
        // Prefers the pm result, then am. For example, am "45" with pm null shows 45, and when
        // both are present pm's value wins.
        tvResult2dHeader.text = twoD.pm?.two_d ?: twoD.am?.two_d ?: getString(R.string.hint_2d)
        // The update time follows the same pm-then-am order, falling back to hint_date.
        tvUpdatedDate2dHeader.text = getString(R.string.last_updated, DateTimeUtils.getUpdatedTime(twoD.pm?.updated_at ?: twoD.am?.updated_at ?: getString(R.string.hint_date)))

        // Market Data
        tvTWM.text = twoD.am?.tw ?: getString(R.string.hint_2d)
        tvTWE.text = twoD.pm?.tw ?: getString(R.string.hint_2d)

        tvSetM.text = twoD.am?.set ?: getString(R.string.hint_set_value)
        tvValueM.text = twoD.am?.`val` ?: getString(R.string.hint_set_value)

        tvSetE.text = twoD.pm?.set ?: getString(R.string.hint_set_value)
        tvValueE.text = twoD.pm?.`val` ?: getString(R.string.hint_set_value)

        tvModernM.text = twoD.am?.modern ?: getString(R.string.hint_2d)
        tvInternetM.text = twoD.am?.internet ?: getString(R.string.hint_2d)
        tvModernE.text = twoD.pm?.modern ?: getString(R.string.hint_2d)
        tvInternetE.text = twoD.pm?.internet ?: getString(R.string.hint_2d)

        // While live, the evening result cell always shows the hint. The morning cell shows the am
        // result only outside the morning live window, and inside it both cells show hints.
        if (twoD.live == true) {
            ivConfirmed2dHeader.visibility = GONE
            ivLive2dHeader.visibility = VISIBLE

            if (DateTimeUtils.isLiveTimeMorning()) {
                tvResult2dM.text = getString(R.string.hint_2d)
                tvResult2dE.text = getString(R.string.hint_2d)

            } else {
                tvResult2dM.text = twoD.am?.two_d ?: getString(R.string.hint_2d)
                tvResult2dE.text = getString(R.string.hint_2d)
            }

            // Called on every live render; the isShowingAnimation guard keeps it to one timer.
            startAnimation()
        } else {
            ivLive2dHeader.visibility = GONE

            // The confirmed mark appears when either session has a result, even though live is
            // false.
            if (twoD.pm?.two_d != null || twoD.am?.two_d != null) {
                ivConfirmed2dHeader.visibility = VISIBLE
            } else {
                ivConfirmed2dHeader.visibility = GONE
            }

            tvResult2dM.text = twoD.am?.two_d ?: getString(R.string.hint_2d)
            tvResult2dE.text = twoD.pm?.two_d ?: getString(R.string.hint_2d)

            stopAnimation()
        }
    }

    /**
     * Every 2000 ms, starting after 1 ms, posts to the main thread a 500 ms StandUp effect on the
     * 2D header. It also animates the set, value and result cells of the session chosen by
     * isLiveTimeMorning at that tick.
     */
    private fun startAnimation() {
        if (!isShowingAnimation) {
            isShowingAnimation = true
            mTimer = Timer()
            mTimerTask = object : TimerTask() {
                override fun run() {
                    mAnimationHandler.post {
                        // The timer can keep firing after the view is destroyed. The synthetic
                        // lookup then yields null and the tick does nothing.
                        if (tvResult2dHeader != null) {
                            YoYo.with(Techniques.StandUp)
                                    .duration(500)
                                    .playOn(tvResult2dHeader)

                            if (DateTimeUtils.isLiveTimeMorning()) {
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvSetM)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvValueM)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvResult2dM)
                            } else {
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvSetE)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvValueE)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvResult2dE)
                            }
                        }
                    }
                }
            }
            mTimer!!.schedule(mTimerTask as TimerTask, 1, 2000)
        }
    }

    /**
     * Cancelling stops future ticks. Runnables already posted to mAnimationHandler still run.
     */
    private fun stopAnimation() {
        if (isShowingAnimation) {
            isShowingAnimation = false
            mTimer?.cancel()
            mTimer?.purge()
        }
    }

    private fun renderBannerAds() {
        val bannerAds = appVersionResult?.bannerAds
        // The pager needs at least one banner; the dots and auto-rotation need at least two.
        if (bannerAds != null && bannerAds.isNotEmpty()) {
            vgAds.visibility = VISIBLE

            pagerRecyclerAdapter = ImagePagerRecyclerAdapter()
            vpgImage.adapter = pagerRecyclerAdapter
            // Keeps one page on each side attached, so the next banner is ready before the
            // slideshow moves to it.
            vpgImage.offscreenPageLimit = 1
            pagerRecyclerAdapter?.setDatas(appVersionResult?.bannerAds ?: emptyList())

            if ((appVersionResult?.bannerAds?.size ?: 0) > 1) {
                dots.visibility = VISIBLE
                dots.setViewPager2(vpgImage)
                startSlideshow()
            } else {
                dots.visibility = GONE
            }
        } else {
            vgAds.visibility = GONE
        }
    }

    private fun renderPriceRates(priceRate: PriceRate?) {
        // A missing rate object hides the whole price section and leaves the old adapter
        // untouched.
        priceRate ?: run {
            vgPriceRates.visibility = GONE
            return
        }

        vgPriceRates.visibility = VISIBLE
        vgMarketPrices.visibility = VISIBLE

        // Each render installs a new adapter, while the layout manager and decoration from setUp
        // stay in place.
        val adapter = MarketPricesRecyclerAdapter()
        rvMarketPrices.adapter = adapter
        adapter.setDatas(priceRate.getMarketPrices(requireContext()))

        // Without a gold update time the previous text stays on screen.
        priceRate.gold_updated_at?.let {
            val date = "Update: " + DateTimeUtils.getDate(it)
            tvMarketPricesUpdateTime.text = date
        }

        // The US stock markets group is hidden every time rates are drawn.
        vgUSStockMarkets.visibility = GONE
    }

    private fun renderArticles(articles: List<Article>?) {
        if (articles.isNullOrEmpty()) {
            vgNews.visibility = GONE
            return
        }

        vgNews.visibility = VISIBLE

        // These settings are reapplied on each render. Nested scrolling is off so the list scrolls
        // with its parent.
        rvNews.setHasFixedSize(true)
        rvNews.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvNews.layoutManager = layoutManager

        newsRecyclerAdapter = NewsRecyclerAdapter()
        rvNews.adapter = newsRecyclerAdapter
        newsRecyclerAdapter?.setDatas(articles)
    }

    private fun renderLuckyNumberResult(results: LuckyNumber?) {
        // Null hides the last-5-days block. Otherwise the results fill five columns, and a null
        // list is shown as empty.
        if (results == null) {
            vgLast5DaysResults.visibility = GONE
            return
        } else {
            vgLast5DaysResults.visibility = VISIBLE
        }


        context?.let { context ->
            progressDialog.dismiss()

            val grid2d = GridLayoutManager(context, 5)
            rvLast5Days2DResults.setHasFixedSize(true)
            rvLast5Days2DResults.layoutManager = grid2d

            val last5Days2DRecyclerAdapter = Last5Days2DRecyclerAdapter()
            rvLast5Days2DResults.adapter = last5Days2DRecyclerAdapter
            last5Days2DRecyclerAdapter.setDatas(results.last_5_days_2d ?: emptyList())
        }
    }

    /**
     * Needs the adapter set by renderBannerAds and returns without one. It stops any running
     * rotation first. After a first 5 s wait, and then every 5 s, the main thread moves one page
     * forward and wraps: with 3 pages, page 2 goes to (2+1)%3 = 0.
     */
    private fun startSlideshow() {
        if (vpgImage.adapter == null) {
            return
        }

        stopSlideshow()
        mHandler = Handler(Looper.getMainLooper())
        mUpdateResults = Runnable {
            val numPages = (vpgImage.adapter as ImagePagerRecyclerAdapter).itemCount
            val page = (vpgImage.currentItem + 1) % numPages
            vpgImage.setCurrentItem(page)
        }
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.post(mUpdateResults)
            }
        }, 5000, 5000)
    }

    /**
     * Uses the current handler and timer, so it must run before startSlideshow replaces them. That
     * ordering is why startSlideshow calls it first.
     */
    private fun stopSlideshow() {
        mHandler.removeCallbacks(mUpdateResults)
        timer.cancel()
    }

    /**
     * Builds a fresh client on each resume that connects to PUSHER_HOST:PUSHER_PORT with TLS off.
     * onPause disconnects it, and connection errors are only logged.
     */
    private fun connectWebSocket() {
        // Configure the socket
        pusherOptions = PusherOptions()
        pusherOptions.setHost(PUSHER_HOST)
        pusherOptions.setWsPort(PUSHER_PORT)
        pusherOptions.setUseTLS(false)
        pusher = Pusher(PUSHER_APP_KEY, pusherOptions)

        // Connect
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {}

            override fun onError(message: String?, code: String?, e: Exception?) {
                Timber.e("There was a problem connecting! $message $code $e")
            }
        }, ConnectionState.ALL)

        // onEvent here is empty; the payload is handled by the bind below.
        channel = pusher.subscribe(PUSHER_APP_CHANNEL, object : ChannelEventListener {
            override fun onSubscriptionSucceeded(channelName: String?) {
                Timber.e("Subscribed to channel: $channelName")
            }

            override fun onEvent(event: PusherEvent?) {}
        })

        channel?.bind(PUSHER_APP_EVENT) { event ->
            Timber.e("Received event: $PUSHER_APP_EVENT")
            try {
                // The event data is a JSON object. Its home field is serialized again and parsed
                // by Gson into a HomeResponse. Any parse failure is caught and printed, so a
                // malformed event leaves the screen unchanged.
                val result = Gson().fromJson(JSONObject(event.data).get("home").toString(), HomeResponse::class.java)
                // The listener runs off the main thread, so rendering goes through the activity's
                // UI thread. With no activity attached the update is dropped.
                activity?.runOnUiThread(Runnable {
                    // Skips payloads equal to the last rendered one by equals. It also skips
                    // payloads that arrive after the view is gone, which shows as vg3DHeader being
                    // null.
                    if (homeResponse != result && vg3DHeader != null) {
                        Timber.e("renderHome")
                        renderHomeData(result, isLive = true)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun disconnectWebSocket() {
        // pusher is lateinit, so this relies on connectWebSocket having run in onResume before
        // this onPause.
        pusher.disconnect()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all data comes from the presenter and the
         * socket.
         */
        fun newInstance() = HomeFragment()
    }

}
